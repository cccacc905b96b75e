package com.telneza.SimpleGame;

import android.media.AudioTrack;

/**
 * m_Length overestimates the clip by up to one second because PlaySound adds 1.
 */
class SoundTrackInfo{
	// startTime by ms
	long m_startTime;
	// Length by s
	long m_Length;
	int   m_soundid;
	public 	AudioTrack m_track;
}
