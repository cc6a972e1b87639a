/*
 * Callback for a task that finishes with a single String result.
 */
package com.evdanix.mohamad_amer;

public interface OnTaskCompleted{
    void onTaskCompleted(String slist);
}
