/*
 * Hosts the GL view and offers static entry points that need no activity reference: file access
 * through integer handles, raw PCM playback through AudioTrack, buffered accelerometer readings,
 * Back/Home flags, the locale language and link opening. The static methods reach the live
 * activity through ins, which onCreate sets, so they need onCreate to have run first. Read handles
 * are positive, write handles are negative and 0 means failure. Playing tracks are released once
 * their estimated duration has passed, or all at once in onPause.
 */
package com.telneza.SimpleGame;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.Locale;

public class GL2JNIActivity  extends Activity {
    GL2JNIView  mView;
    private SensorManager mSensorManager;
    private Sensor mAccelerometer;
    private AccelerometerListener mAccelerometerListener;

    /**
     * Both methods lock the listener, because sensor callbacks and drains can arrive on different
     * threads and a drain must never see a partly added sample.
     */
    private class AccelerometerListener implements SensorEventListener {

    	/**
    	 * Flat list of x, y, z triples in units of g; for example, a reading of 9.80665 m/s² is
    	 * stored as 1.0.
    	 */
    	private ArrayList<Float> mAccValues = new ArrayList<Float>();
    	private float[] mOrientationValues = new float[3];


    	public AccelerometerListener(Context context) {

    	}

    	public void onSensorChanged(SensorEvent event) {
    		synchronized (this) {
	    		if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
	    			for (int i=0 ; i < 3 ; i++) {
	    				mOrientationValues[i] = event.values[i];
	    			}
	    		}
	    		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	    		  for (int i=0 ; i < 3 ; i++) {
	    			mAccValues.add(event.values[i]/SensorManager.GRAVITY_EARTH);
	    		  }
	    		  
	    		  // Three values are added per event, so the size goes 3, 6 … 30 and then 33,
	    		  // which drops back to 30; at most ten samples are kept.
	    		  if(mAccValues.size()>30) {
	    		    // drop the oldest sample (three axis values)
	    		    mAccValues.remove(0);
	    		    mAccValues.remove(0);
	    		    mAccValues.remove(0);
	    		  }
	    		}
    		}
    	}

    	/**
    	 * Copies the buffer into a primitive array and clears it, so each sample is returned only
    	 * once; with no new events the result is an empty array.
    	 */
    	public float[] GetAccelerator() {
    		synchronized(this) {
    			Float[] acc = new Float[mAccValues.size()];
    			mAccValues.toArray(acc);
    			float[] facc = new float[mAccValues.size()];
    			for (int i=0 ; i < mAccValues.size() ; i++) {
    				facc[i] = acc[i];
    			}
    			mAccValues.clear();
    			return facc;
    		}
    	}

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }
    
    /**
     * activityInst is public, while the static helpers below use the private ins; both point at
     * the latest created activity.
     */
    public static GL2JNIActivity activityInst = null; 
    private static GL2JNIActivity ins = null;
    private static String TAG = "tagsms";
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        mView = new GL2JNIView(getApplication());
        mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        
        // Created here but only registered in onResume and unregistered in onPause/onStop, so
        // samples arrive only while the activity is in the foreground.
        mAccelerometerListener = new AccelerometerListener(this); 
 

        setContentView(mView);
        // Set after the view is installed; until then every static helper that uses ins would
        // throw a NullPointerException.
        ins = this;
    	activityInst = this;
        
    	Resources res = getResources();
    	Configuration cfg = res.getConfiguration();
    	Locale locale = cfg.locale;
    	// Stores only the language code from Locale.getLanguage, for example "en", read once at
    	// creation.
    	m_locale = locale.getLanguage();
    }

    @Override
    protected void onPause() {
    	super.onPause();
    	mView.onPause();
    	mSensorManager.unregisterListener(mAccelerometerListener);
    	// Passing true for muststop stops and releases every tracked sound, whatever its start
    	// time.
    	releaseSoundRes(0,true);
    }
    @Override
    protected void onResume() {
    	super.onResume();
    	mView.onResume();
        mSensorManager.registerListener(mAccelerometerListener, mAccelerometer, SensorManager.SENSOR_DELAY_GAME);
        // While in the foreground, the volume keys adjust the music stream that PlaySound uses;
        // onStop restores the default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
    @Override
    protected void onStop() {
      mSensorManager.unregisterListener(mAccelerometerListener);
      super.onStop();
      setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
    }
    
    /**
     * Set by the key and leave-hint callbacks, and cleared only by GetandResetBackKey and
     * GetandResetHomeKey.
     */
    public boolean m_backPressed = false;
    public boolean m_HomePressed = false;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    { 
        // Back is kept for GetandResetBackKey; returning false leaves every key to default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) m_backPressed = true;
        return false;   
    } 
    
    @Override
    public void onUserLeaveHint(){ 
    	this.m_HomePressed = true;
    }
    private String m_locale;
    
    static final int OPEN_READ = 0;
    static final int OPEN_WRITE_NEW = 1;
    static final int OPEN_WRITE_APPEND = 2;
    
    /**
     * Read handles are counted up from 1 and write handles down from -1, so the sign of a handle
     * alone picks the map in getFileSize and CloseFile.
     */
    static HashMap<Integer,ReadFilesInfo> s_opened_read_files = new HashMap<Integer,ReadFilesInfo>();
    static HashMap<Integer,WriteFilesInfo> s_opened_write_files = new HashMap<Integer,WriteFilesInfo>();
    
    /**
     * Returns a handle, or 0 on any failure; any mode other than OPEN_READ opens a file for
     * writing.
     */
    public static int OpenFile(String filename,int openmode)
    {
    	if (openmode == OPEN_READ){
    		try {
    			// Tries the APK assets first, then the app's internal files directory.
    			InputStream res =  openFileInternal(filename);
    			if (res != null){
    				return addNewReadFileEntry(res,filename);
    			}
    		} catch (IOException e) {
    			Log.e(TAG, "addNewReadFileEntry Failed " + filename + "  " + e.getMessage());
    		}
    		return 0;
    	}else{
    		// Only OPEN_WRITE_APPEND keeps existing contents; OPEN_WRITE_NEW, or any other
    		// non-read mode, creates or truncates the file.
    		boolean bFlagappend = (openmode == OPEN_WRITE_APPEND);
    		try {
    			FileOutputStream fos = new FileOutputStream(ins.getFilesDir()+"/" +filename, bFlagappend);
    			return addNewWriteFileEntry(fos,filename);
    		} catch (IOException e) {
    			Log.e(TAG, "can't Open FileOutputStream on internal storage" + filename + e.getMessage());
    		}
    		return 0;
    	}
    }
    // Returns the external storage path, or an empty string when it isn't mounted
	public static String getExternalPath()
	{
		String sdDir = "";
		String state = android.os.Environment.getExternalStorageState();
		if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
			sdDir = android.os.Environment.getExternalStorageDirectory()
					.getAbsolutePath();
		}
		return sdDir;
	}
    private static int addNewReadFileEntry(InputStream res,String filename) throws IOException {
    	// Takes the smallest free positive index, so closed handles are reused; with 1 and 3 open,
    	// the next handle is 2.
    	Integer index = 1;
    	while (s_opened_read_files.containsKey(index)) index++;
    	// The mark at the start lets ReadFile rewind with reset() for backward seeks; available()
    	// at open is taken as the file size.
    	if (res.markSupported())
    		res.mark(res.available());

    	ReadFilesInfo fileinfo = new ReadFilesInfo(res,res.available(),filename);
    	s_opened_read_files.put(index, fileinfo);
    	Log.v(TAG, filename + " open: " +Integer.toString(index));
    	return index;
    }

    private static int addNewWriteFileEntry(FileOutputStream res,String filename) throws IOException {
    	// Counts downward from -1 to the first free negative index.
    	Integer index = -1;
    	while (s_opened_write_files.containsKey(index)) index--;

    	WriteFilesInfo fileinfo = new WriteFilesInfo(res);
    	s_opened_write_files.put(index, fileinfo);
    	Log.v(TAG, filename + " open: " +Integer.toString(index));
    	return index;
    }

	/**
	 * Returns null when neither the assets nor internal storage can open the file; both failures
	 * are only logged.
	 */
	private static InputStream openFileInternal(String filename) {
		InputStream res = null;
		try {
    		AssetManager amgr = ins.getApplication().getAssets();
    		res =amgr.open(filename);
    	} catch (IOException e) {
    		Log.e(TAG, "can't OpenFile by AssetManager " + filename +"  " + e.getMessage());
    		// fall back to the app's internal files directory
    		try {
    			res = new FileInputStream(ins.getFilesDir()+"/" +filename);
    		} catch (FileNotFoundException e1) {
    			Log.e(TAG, "can't OpenFile on internal storage " + filename +"  " + e1.getMessage());
    		}
    	}
    
		return res;
	}
    
    public static int getFileSize(int handle)
    {
    	// For read handles this is the size recorded at open; for write handles it is the
    	// channel's current size, so it grows as data is written.
    	if (handle > 0){
    		try {
				ReadFilesInfo res =  s_opened_read_files.get(handle);
				if (res == null) throw new IOException("Wrong handler index");
				
				return res.m_size;
			} catch (IOException e) {
				Log.e(TAG,"can't get file size " + e.getMessage());
			}
    	}else if (handle < 0){
    		try {
    			WriteFilesInfo res =  s_opened_write_files.get(handle);
    			if (res == null) throw new IOException("Wrong handler index");
    			return (int) res.m_file.getChannel().size();
			} catch (IOException e) {
				Log.e(TAG,"can't get file size " + e.getMessage());
			}
    	}else{
    		Log.e(TAG, "can't get file size for handle == 0 ");
    	}
    	return -1;
    }
    
    /**
     * The current position is m_size minus available(); for example, with size 100 and 60 left it
     * is 40. An offset of 10 rewinds to the start and skips 10, while an offset of 50 skips
     * forward 10. Returns the byte count from read, -1 at end of stream, or 0 for a bad handle or
     * an error.
     */
    public static int ReadFile(int handle, int offset,int length, byte[] result) 
    {
		try {
			ReadFilesInfo res =  s_opened_read_files.get(handle);
			if (res == null) throw new IOException("Wrong handler index");
			if (res.m_file == null) throw new IOException("null file read");
			
			if (res.m_size - res.m_file.available() > offset) {
				
				if (res.m_file.markSupported())
					res.m_file.reset();
				else {
					res.m_file.close();
					// Without mark support the file is reopened; if that fails, the entry keeps a
					// null stream, which the null check above turns into an error on every later
					// read.
					res.m_file = openFileInternal(res.m_fileName);
					if (res.m_file == null) return 0;
				}

				res.m_file.skip(offset);
			} else {
				int skips = offset - (res.m_size - res.m_file.available());
				if (skips > 0)
					res.m_file.skip(skips);
			}
			// Bytes always land from index 0 of result; a length larger than the array raises the
			// IndexOutOfBoundsException caught below.
			return res.m_file.read(result,0,length);
		} catch (IndexOutOfBoundsException e) {
			Log.e(TAG,"IndexOutOfBoundsException on read file " + e.getMessage());
		} catch (IOException e) {
			Log.e(TAG,"IOException on read file " + e.getMessage());
		}
    	return 0;
    }
    
    /**
     * Moves the channel to offset, then writes the whole buffer; returns buffer.length on success
     * or 0 on a bad handle or an I/O error.
     */
    public static int WriteFile(int handle, int offset,byte[] buffer) 
    {
		try {
			WriteFilesInfo res =  s_opened_write_files.get(handle);
			if (res == null) throw new IOException("Wrong handler index");
			res.m_file.getChannel().position(offset);
			res.m_file.write(buffer);
			return buffer.length;
		} catch (IOException e) {
			Log.e(TAG,"IOException on write file " + e.getMessage());
		}
    	return 0;
    }
    
    public static boolean CloseFile(int handle)
    {
    	// Handle 0 falls into the write branch, where the lookup fails and false is returned.
    	if (handle > 0){
    		try {
				ReadFilesInfo res =  s_opened_read_files.get(handle);
				if (res == null) throw new IOException("Wrong handler index");
				
				if (res.m_file != null)
					res.m_file.close();
				// The entry is removed only after close succeeds; if close throws, the handle
				// stays registered.
				s_opened_read_files.remove(handle);
			} catch (IOException e) {
				Log.e(TAG,"IOException on close file " + e.getMessage());
				return false;
			}
    	}else{
    		try {
    			WriteFilesInfo res =  s_opened_write_files.get(handle);
    			if (res == null) throw new IOException("Wrong handler index");
    			res.m_file.close();
    			s_opened_write_files.remove(handle);
    		} catch (IOException e) {
    			Log.e(TAG,"IOException on close file " + e.getMessage());
    			return false;
    		}
    	}
    	Log.v(TAG, "close filehandle: " + Integer.toString(handle));
    	return true;
    }
    
    static final int SOUND_FORMAT_MONO8 = 0;
    static final int SOUND_FORMAT_MONO16 = 1;
    static final int SOUND_FORMAT_STEREO8 = 2;
    static final int SOUND_FORMAT_STEREO16 = 3;

    /**
     * Guarded by locking the list itself; ids come from SOUNDID_INDEX, which starts at 0 and rises
     * by one per started track.
     */
    static LinkedList<SoundTrackInfo> mPlayingSound = new LinkedList<SoundTrackInfo>();
    static int SOUNDID_INDEX = 0;

    
    public static int PlaySound(int sampleRate, int sound_format,byte[] sound_buf)
    {

    	Date date = new Date();
    	long currenttime = date.getTime();
    	// Frees expired tracks before a new one is created, so finished sounds are released even
    	// if nobody queries them.
    	releaseSoundRes(currenttime,false);
    	int channel;
    	int bitpersample;
    	switch(sound_format){
    	case SOUND_FORMAT_MONO8:
    		channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    		bitpersample = AudioFormat.ENCODING_PCM_8BIT;
    		break;
    	case SOUND_FORMAT_MONO16:
    		channel = AudioFormat.CHANNEL_CONFIGURATION_MONO;
    		bitpersample = AudioFormat.ENCODING_PCM_16BIT;
    		break;
    	case SOUND_FORMAT_STEREO8:
    		channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    		bitpersample = AudioFormat.ENCODING_PCM_8BIT;
    		break;
    	case SOUND_FORMAT_STEREO16:
    		channel = AudioFormat.CHANNEL_CONFIGURATION_STEREO;
    		bitpersample = AudioFormat.ENCODING_PCM_16BIT;
    		break;
    	default:
    		Log.e(TAG,"PlaySound Unknown format");
    		return -1;
    	}
    	// Static mode with a buffer exactly the size of the data; the whole clip is written before
    	// play().
    	AudioTrack m_out_trk = new AudioTrack(AudioManager.STREAM_MUSIC, 
    			sampleRate,
    			channel, 
    			bitpersample, 
    			sound_buf.length, 
    			AudioTrack.MODE_STATIC);
    	Log.v(TAG, "Sound Track number " + Integer.toString(mPlayingSound.size()));
    	m_out_trk.write(sound_buf, 0, sound_buf.length);
    	
    	int m_soundid = -1;
    	// Returns -1 if the track failed to initialise; it is released, not added to the list.
    	if (AudioTrack.STATE_INITIALIZED == m_out_trk.getState()){
    		m_out_trk.play();
    		
    		SoundTrackInfo newtrack = new SoundTrackInfo();
    		int channelcount = 1;
    		if (channel == AudioFormat.CHANNEL_CONFIGURATION_STEREO)
    			channelcount = 2;
    		int bytepersample = 1;
    		if (bitpersample == AudioFormat.ENCODING_PCM_16BIT)
    			bytepersample = 2;
    		// Duration in whole seconds, plus one to cover truncation; for example, 352800 bytes
    		// of 16-bit stereo at 44100 Hz gives 352800/2/2/44100 = 2, stored as 3.
    		newtrack.m_Length = sound_buf.length/channelcount/bytepersample/sampleRate + 1;
    		newtrack.m_startTime = currenttime;
    		newtrack.m_track = m_out_trk;
    		newtrack.m_soundid = SOUNDID_INDEX;
    		SOUNDID_INDEX++;
    		synchronized(mPlayingSound)
    		{
    			mPlayingSound.add(newtrack);
    		}
    		m_soundid = newtrack.m_soundid;
    	} else {
    		m_out_trk.release();
    	}
    	return m_soundid;
    }
    
    /**
     * Prunes expired tracks first, so 1 is returned for ids never started, failed to start,
     * stopped, or past their estimated length; 3 is returned while the track is still listed.
     */
    public static int getSoundState(int soundid) {
    	Date date = new Date();
    	releaseSoundRes(date.getTime(),false);
    	
    	SoundTrackInfo track = findTrack(soundid);
    	if (null == track)
    	{
    		// No sound with this id
    		return 1;
    	}else{
    		return 3;
    	}
    }
    
    /**
     * Always returns true, even for unknown ids.
     */
    public static boolean stopSound(int soundid) {
    	
    	SoundTrackInfo track = findTrack(soundid);
    	if (null != track)
    	{
    		// release owned resources
    		track.m_track.stop();
    		// A start time of 0 makes the elapsed time huge, so the releaseSoundRes call below
    		// releases and unlists this track right away.
    		track.m_startTime = 0;
    		Date date = new Date();
        	releaseSoundRes(date.getTime(),false);
    	}
    	
    	return true;
    }
    
    /**
     * Linear search under the list lock; returns the first track with the id, or null.
     */
    private static SoundTrackInfo  findTrack(int soundid)
    {
    	synchronized(mPlayingSound)
		{
			ListIterator<SoundTrackInfo> iter = mPlayingSound.listIterator();
			while(iter.hasNext())
			{
				SoundTrackInfo curtrack = iter.next();
				if (curtrack.m_soundid == soundid){
					return curtrack;
				}
			}
		}
		return null;
    }
    
    /**
     * Elapsed time is truncated to whole seconds before the comparison: for a length of 3, a track
     * started 2500 ms ago gives 2 and is kept, while one started 4000 ms ago gives 4 and is
     * released. Removing through the iterator avoids a ConcurrentModificationException during the
     * loop.
     */
    private static void releaseSoundRes(long currenttime,boolean muststop){

    	synchronized(mPlayingSound)
    	{
    		ListIterator<SoundTrackInfo> iter = mPlayingSound.listIterator();
    		while(iter.hasNext())
    		{
    			SoundTrackInfo track = iter.next();
    			if (muststop || (currenttime-track.m_startTime)/1000 > track.m_Length)
    			{
    				// release owned resources
    				track.m_track.stop();
    				track.m_track.release();
    				iter.remove();
    			}
    		}
    	}    	
    }
    
    public static float[] GetAccelerator()
    {
		// Drains the listener's buffer, so two quick calls return the samples only once.
		return ins.mAccelerometerListener.GetAccelerator();
    }
    
    public static void QuitGame()
    {
    	int pid = android.os.Process.myPid();
    	// Ends the process directly, without finishing the activity or running its pause and stop
    	// callbacks.
    	android.os.Process.killProcess(pid);
    }
    
    public static boolean GetandResetBackKey()
    {
    	// Read-and-clear, so each Back press is reported to one caller once.
    	boolean back = ins.m_backPressed;
    	ins.m_backPressed = false;
    	return back;
    }
    
    public static boolean GetandResetHomeKey()
    {
    	boolean home = ins.m_HomePressed;
    	ins.m_HomePressed = false;
    	return home;
    }
    
    public static String GetLocaleLang()
    {
    	return ins.m_locale;
    }
    
    public static void openLink(String url)
    {
    	// Opens the URL through whatever app handles ACTION_VIEW for it, started from the current
    	// activity.
    	Intent fIntent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
    	ins.startActivity(fIntent);
    }

}
