/*
 * Millisecond stopwatch over System.currentTimeMillis: construction and ReSet set the start mark,
 * GetTimeDelta reads the time since then, and StopWatch checks a period.
 */
package com.android.metalforceZYYD360X;

	class Timer {

	    private long mStopWatchStart;

	    public Timer() {
	        mStopWatchStart = System.currentTimeMillis();
	    }

	    public long GetTimeDelta(){
	        return (System.currentTimeMillis() - mStopWatchStart);
	    }

	    public void ReSet(){
	        mStopWatchStart = System.currentTimeMillis();
	    }	    

	    /**
	     * Returns true only once elapsed time strictly exceeds StopTime, and restarts the mark
	     * then; e.g. StopTime 100 fires at 101 elapsed, not at 100.
	     */
	    public boolean StopWatch( long StopTime ) {
	        if ((System.currentTimeMillis() - mStopWatchStart) > StopTime) {
	            mStopWatchStart = System.currentTimeMillis();
	            return true;
	        }
	        else
	        {
	            return false;
	        }
	    }	    
	    
	}
