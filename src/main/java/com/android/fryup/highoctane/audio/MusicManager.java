/*
 * Plays one background tracker-module tune at a time through a single MODResourcePlayer, and only
 * while the game singleton's m_EnableGameMusic flag is set. beginMusic maps a tune constant to a
 * raw resource, loads it, starts playback and marks the manager initialised. pauseMusic and
 * unPauseMusic act only after that, and endMusic stops and drops the player so that the next
 * beginMusic builds a fresh one.
 */
package com.android.fryup.highoctane.audio;

import com.android.fryup.highoctane.ManagerGame;
import com.fryup.android.highoctane.R;
import com.fryup.modplayer.MODResourcePlayer;

public class MusicManager
{
	private boolean musicPaused;	
	private boolean inititalised = false;

	/**
	 * Starts at -1 so that no tune constant matches before the first beginMusic.
	 */
	int m_playingTune = -1;
	
	static public final int TUNE_title = 0;	
	static public final int TUNE_highscore = 1;
	static public final int TUNE_ingame1 = 2;
	static public final int TUNE_ingame2 = 3;
	static public final int TUNE_ingame3 = 4;
	static public final int TUNE_ingame4 = 5;
	static public final int TUNE_ctgoblin = 6;
	
	private MODResourcePlayer resplayer = null;

/** whether the music is currently paused 
 * 
 */
public boolean isMusicPaused() 
{	
	return musicPaused;
}

public void endMusic()
{ // unloads resources
	if ( resplayer != null )
	{
		resplayer.StopAndClose();
		resplayer = null;
		
	}
	inititalised = false; 
	musicPaused = false;
}

public void pauseMusic()
{
	ManagerGame gm = ManagerGame.getSingleton();
	if ( gm.m_EnableGameMusic) 
	{
		// Until beginMusic has run, resplayer is null, so this flag keeps the call from being made
		// on a null player.
		if (inititalised)
		{
			resplayer.PausePlay();
			musicPaused = true;
		}
	}
	
}

public void unPauseMusic()
{
	
	ManagerGame gm = ManagerGame.getSingleton();
	if ( gm.m_EnableGameMusic) 
	{
		if ( inititalised) 
		{
			resplayer.UnPausePlay();
			musicPaused = false;
			
		}	
	}
	
}

public void beginMusic( int tune)
{
	ManagerGame gm = ManagerGame.getSingleton();
	
	if ( gm.m_EnableGameMusic )
	{		
 		if ( inititalised) 
 		{
 			// A request for the tune already loaded returns without restarting it. Any other tune
 			// first goes through endMusic, which nulls resplayer so that a new player is created
 			// just below.
 			if ( tune == m_playingTune) return; 			
 			endMusic();
 		}
 		
 		if ( resplayer == null)
 		{
 			resplayer = new MODResourcePlayer(1.5f);
 		}
 		
 		m_playingTune = tune;
		
		switch ( tune ) 
		{
		case TUNE_highscore:
			resplayer.LoadMODResource(R.raw.highscore_mod, gm.getApplicationContext());
			break;
		case TUNE_ingame1:
			resplayer.LoadMODResource(R.raw.ingame1_mod, gm.getApplicationContext());
			break;
		case TUNE_ingame2:
			resplayer.LoadMODResource(R.raw.ingame2_mod, gm.getApplicationContext());
			break;
		case TUNE_ingame3:
			resplayer.LoadMODResource(R.raw.ingame3_mod, gm.getApplicationContext());
			break;	
		case TUNE_ingame4:
			resplayer.LoadMODResource(R.raw.ingame4_mod, gm.getApplicationContext());
		break;	
		case TUNE_ctgoblin:
			resplayer.LoadMODResource( R.raw.ctgoblin_mod, gm.getApplicationContext());
			break;	
		// Any unmatched value, TUNE_title included, loads the title tune.
		default:
			resplayer.LoadMODResource(R.raw.title_mod, gm.getApplicationContext());
			break;		
		}
		resplayer.setVolume(1.0f);
		resplayer.start();
		
		inititalised = true;
 		musicPaused = false;
 	}
}
}
