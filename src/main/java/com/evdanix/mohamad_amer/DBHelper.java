/*
 * Opens the app's SQLite file directly by path in the external cache directory and reads or
 * updates its tables; SQLiteOpenHelper's create and upgrade hooks are empty. The constructor must
 * run first because it sets Globalvar.DB_PATH. checkDataBase then copies the file from the assets
 * when needed. Each method closes and reopens one of two shared handles, db or db2, before
 * querying. The three list readers keep their cursor in the shared Globalvar.dbhelper_rec, closing
 * the previous cursor first.
 */
package com.evdanix.mohamad_amer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {
        
    private final Context context;
    /**
     * db serves the single-value readers, the updates, read_db and getAllCnt; db2 serves only the
     * two menu readers.
     */
    private SQLiteDatabase db,db2;
                
    public DBHelper(Context context) {
        super(context, Globalvar.DB_NAME, null, 1);
        this.context = context;
        // getExternalCacheDir returns null when shared storage is unavailable, and this line then
        // throws.
        Globalvar.DB_PATH = context.getExternalCacheDir().getPath() + "/";
    }
        
    public void onCreate(SQLiteDatabase db) {
    }
        
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
     }
    
   	/*
   	 * if force_copy==true the database is copied again from the app assets;
   	 * if force_copy==false it is copied only when it does not exist yet
   	 */
    public boolean checkDataBase(Boolean force_copy) {

	String db_sdc = Globalvar.DB_PATH + Globalvar.DB_NAME;
    File dbFile = new File(db_sdc);
    // Runs when the file is missing or a copy is forced. The copied file then gets
    // Globalvar.db_ver written into cfg row 1.
    if (!dbFile.exists() || force_copy==true) {
	    Log.e("checkDataBase", "dbCrt");
	
	   	Globalvar.dbCrt = true;
	    Globalvar.copyFileOrDir(Globalvar.DB_NAME, context, Globalvar.DB_PATH);

	    // save new version
	    	setDbVer(Globalvar.db_ver);
    }

   // Checked after any copy, so false means no file exists even after copying.
   return dbFile.exists();
    }
    
    public Cursor read_db(String frst,String scnd) {
    	
    	
		try{
			// On the first call db is still null; the empty catch absorbs that and any earlier
			// close.
			db.close();
		}
		catch(Exception e){
		}
		// The returned cursor lives on db, and the next method that reopens db closes it, so the
		// caller must finish with it first. The casts make the string bounds compare as numbers:
		// ("9","12") includes ids 10 and 11.
		db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH
				+ Globalvar.DB_NAME, null);
    
		 	    // Cursor query
		    	Cursor cur = db.rawQuery("SELECT _id, wrd,mn_ar FROM wrd WHERE cast(_id as INTEGER) >= ? AND cast(_id as INTEGER) <= ? ORDER BY _id asc ", new String[]{frst,scnd});

	return cur;
    }
    
    //----------------------------

    /**
     * get db version
     * 
     * @return int, version, or 0 on error
     */
    public int get_dbVer() {

    	try{

    			db.close();
    	}
    	catch(Exception e){
    		
    	}
    	int _ret;
    	try{
    		
    		db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null);
    		// With no cfg row 1, moveToFirst fails and getString throws. That case, like a
    		// non-numeric version, yields 0.
    		Cursor cur = db.rawQuery("SELECT _id, db_ver FROM cfg WHERE cast(_id as INTEGER) = ? ", new String[] {"1" });
    		if (cur != null)cur.moveToFirst();
    		
    		
    		_ret=Integer.parseInt(cur.getString(1));
    		cur.close(); 
    		}
		    catch(Exception e){ 
		    	_ret=0; 
		    }
		return _ret;
    }

    /**
     * get_Cnt read the content text of record id in cnt
     * 
     * @param id, int, record id
     * @return String, content text, or "" on error
     */
    public String get_Cnt(int id) {

    	try{
    			db.close();
    	}
    	catch(Exception e){
    		
    	}
    	String _ret;
    	try{
    		db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null);
    		// A missing row makes getString throw, so the result is "".
    		Cursor cur = db.rawQuery("SELECT _id, cnt_txt FROM cnt WHERE cast(_id as INTEGER) = ? ", new String[] {"" + id });
    		if (cur != null)cur.moveToFirst();
    		
    		_ret=cur.getString(1);
    		cur.close(); 
    		}
		    catch(Exception e){ 
		    	_ret=""; 
		    }
		return _ret;
    }

    /**
     * id2url read ans1 and ans2 of a cnt record
     * 
     * @param mnu_id, String, record id
     * @return String, "ans1,ans2", or "err" on error
     */
    public String id2url(String mnu_id) {

    	try{
    			db.close();
    	}
    	catch(Exception e){
    		
    	}
    	String _ret;
    	try{
    		db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null);
    		Cursor cur = db.rawQuery("SELECT _id, ans1, ans2 FROM cnt WHERE cast(_id as INTEGER) = ? ", new String[] { mnu_id });
    		if (cur != null)cur.moveToFirst();
    		
    		// ans1 "x" with ans2 "y" gives "x,y". A NULL ans2 gives "x,null", because getString
    		// returns null and concatenation prints it.
    		_ret=cur.getString(1) + "," + cur.getString(2);
    		cur.close(); 
    		}
		    catch(Exception e){ 
		    	_ret="err"; 
		    }
		return _ret;
    }

    /**
     * setDbVer set db version in cfg
     * 
     * @param _ver
     *            , int, version
     * @return int, rows number
     */
    public int setDbVer(int _ver) {
              try{
            	  db.close();
              }
                      catch(Exception e){
                    	  
                      }
              String str = Globalvar.DB_PATH + Globalvar.DB_NAME;
              // The open sits outside the try, so an open failure reaches the caller. Only update
              // failures give 0.
              db = SQLiteDatabase.openOrCreateDatabase(str, null);
              ContentValues dataToInsert = new ContentValues();
              dataToInsert.put("db_ver", _ver);
              int ret =0;
              try{
            	  // Returns the number of rows changed, which is 0 when cfg has no row 1.
            	  ret = db.update("cfg", dataToInsert, "cast(_id as INTEGER) = ?",  new String[] { "1" });
              }catch(Exception e){
            	  
              }
              return ret ;
    
    }
    
    //----------------------------
    /*
    get the main menu LsTITm
     */
    public  ArrayList<String> getMenu(String sts) {

        String myPath = Globalvar.DB_PATH + Globalvar.DB_NAME;

        ArrayList<String> mnu_List = new ArrayList<String>();

     	   try{
     		   db2.close();
     	   }
     	   catch(Exception e){}
     	   
     	   // Reopening db2 closes any cursor that getLstMenu left on it.
     	   db2 = SQLiteDatabase.openOrCreateDatabase(myPath, null);

        // The cursor stays open in Globalvar.dbhelper_rec until the next read replaces it. Each entry is built as "nm,_id".
        if (Globalvar.dbhelper_rec != null) Globalvar.dbhelper_rec.close();
        // Filters on the app number and the given status, ordered by rnk ascending.
        Globalvar.dbhelper_rec = db2.rawQuery("SELECT _id, nm,rnk,app_id,sts FROM mn_mnu WHERE cast(app_id as INTEGER) = ?  AND cast(sts as INTEGER) = ?  ORDER BY rnk asc",
        		new String[]{new StringBuilder().append(Globalvar.app_no).toString(),sts});

    	
        // An empty result gives an empty list.
        if (Globalvar.dbhelper_rec != null && ( Globalvar.dbhelper_rec).moveToFirst()) {
        do{
        	mnu_List.add(new StringBuilder().append(
              		 Globalvar.dbhelper_rec.getString(1)).append(",").append(
              				Globalvar.dbhelper_rec.getString(0)).toString());

        }while(( Globalvar. dbhelper_rec).moveToNext()); }
         
        return mnu_List;
    	}
 //-------------------
    
    /**
     * getLstMenu get the menu list from the database
     * 
     * @param mnu_no
     *            , int, menu number
     * @return ArrayList of "nm,_id" strings
     */
    public ArrayList<String> getLstMenu(int mnu_no) {

        String myPath = Globalvar.DB_PATH + Globalvar.DB_NAME;
        
           ArrayList<String> mnu_List = new ArrayList<String>();
		   // The entry must be "name,id" with no comma in the name, since index 1 is taken as the
		   // id. An out-of-range mnu_no throws to the caller.
		   String[] s_arr = Globalvar.mnu_nm.get(mnu_no).split(",");
		   String mnu_id = s_arr[1];

        	   try{
        		   db2.close();
        	   }
        	   catch(Exception e){
        		   
        	   }

        	   db2 = SQLiteDatabase.openOrCreateDatabase(myPath, null);
           
           	   if (Globalvar.dbhelper_rec != null) Globalvar.dbhelper_rec.close();
           	   // Ordered by rnk descending, unlike getMenu.
           	   Globalvar.dbhelper_rec = db2.rawQuery("SELECT _id,nm,cnt_txt,ans1,ans2,mnu_id,sts,rnk FROM cnt WHERE cast(mnu_id as INTEGER) = ?  ORDER BY rnk desc", new String[]{mnu_id});
        	   
               if (Globalvar.dbhelper_rec != null && ( Globalvar.dbhelper_rec).moveToFirst()) {
               do{
               		mnu_List.add(new StringBuilder().append(
               				 Globalvar.dbhelper_rec.getString(1)).append(",").append(
           				Globalvar.dbhelper_rec.getString(0)).toString());
               		
               }while(( Globalvar. dbhelper_rec).moveToNext());
               
            
               
               }
               return mnu_List;
		
    	}// end method
    
    //-------------------
    
    
    /**
     * updatevWord set the sts of a record in the wrd table
     * @param id, int, record id
     * @param sts, String, new sts
     * @return int, rows number
     */
    
    public int  updatevWord(int id, String sts) {
	    	try{
	    		 db.close();
	    	}
	    	catch(Exception e){
			 	     	
	    	}
         	   db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null);
	    	 ContentValues dataToInsert = new ContentValues();
	    	 dataToInsert.put("sts", sts);
           // Failures here are not caught. Returns the rows changed, so an unknown id gives 0; id
           // 42 matches "42".
           return db.update("wrd", dataToInsert, "cast(_id as INTEGER) = ?", new String[] { new StringBuilder().append(id).toString() });
    }
    
 //-------------
    public   ArrayList<String> getAllCnt(String mnu_id) {

   	try{
   		 db.close();
		 	
   	}
   	catch(Exception e){
	 	     	
   	}
   	
        ArrayList<String> cnt_List = new ArrayList<String>();

   	
   	
   	// Reopening db also closes any cursor still open from read_db.
   	db = SQLiteDatabase.openOrCreateDatabase(Globalvar.DB_PATH + Globalvar.DB_NAME, null);

   	if (Globalvar.dbhelper_rec != null) Globalvar.dbhelper_rec.close();
   	Globalvar.dbhelper_rec = db.rawQuery("SELECT _id, cnt_txt,nm,mnu_id,sts,rnk FROM cnt WHERE cast(mnu_id as INTEGER) = ?  ORDER BY rnk desc", new String[]{mnu_id});
        
       // Collects only cnt_txt values in rnk-descending order. No match gives an empty list.
       if (Globalvar.dbhelper_rec.moveToFirst()) {
           do {
               cnt_List.add(
                 Globalvar.dbhelper_rec.getString(1));

           } while ( Globalvar.dbhelper_rec.moveToNext());
       
       }

        return cnt_List;
   }

}// end class
