/*
 * Holds the twenty championship racers and turns finishing results from the shared native memory
 * into points, last-race details and saved results. initManagerRankings must run first to fill the
 * list. Its insertion order fixes each racer's player number, which is how the player numbers in
 * the shared result slots are matched back to racers. As results arrive,
 * updateRankingsForRaceAsResultsComeIn awards points for each finished position and, for the human
 * outside CPU mode, saves the result and any track unlock to preferences. It then marks the slot
 * as consumed so that a later call does not count it again.
 */
package com.android.fryup.highoctane;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.fryup.highoctane.map.MapContainer;
import com.android.fryup.highoctane.utilities.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ManagerRankings
{
	// player types
	static final int CPU = 1;
	static final int DISABLED = 2;
	static final int HUMAN = 0;

	static final short INVALID_SLOT = -99; // marks a result slot that is empty or already processed
	/**
	 * Racers in creation order; index i holds player number i + 1.
	 */
	private List<RacerDetails> m_Racers;
	
	/**
	 * Scales a 0–255 colour channel to the 0.0–1.0 range, so 0xff gives 1.0.
	 */
	static final float toFloat = 1.0f/0xff;
	
	public ManagerRankings()
	{
		m_Racers = new ArrayList<RacerDetails>();
	}

	/**
	 * Clears the list and rebuilds it, so calling it again resets every racer's points and race
	 * state. Only the racer named You is HUMAN, and all racers share the same base speed. Each
	 * racer gets a player number equal to its grid position given here, 1 to 20.
	 */
	public void initManagerRankings()
	{
		final float baseSpeed = 5.5f;
		
		m_Racers.clear();
		
		//our players
		addNewRacerDetails(1, "Green", baseSpeed, CPU, 0x008000);
		addNewRacerDetails(2, "Lime", baseSpeed, CPU, 0x00ff00);
		addNewRacerDetails(3, "Blue", baseSpeed, CPU, 0x0000ff);
		addNewRacerDetails(4, "White", baseSpeed, CPU, 0xffffff);
		addNewRacerDetails(5, "Yellow", baseSpeed, CPU, 0xffff00);
		addNewRacerDetails(6, "Cyan", baseSpeed, CPU, 0x008b8b);
		addNewRacerDetails(7, "Violet", baseSpeed, CPU, 0xee82ee);
		addNewRacerDetails(8, "Orange", baseSpeed, CPU, 0xffa500);
		addNewRacerDetails(9, "Gray", baseSpeed, CPU, 0x808080);
		addNewRacerDetails(10, "You", baseSpeed, HUMAN, 0xff0000);
		addNewRacerDetails(11, "Pink", baseSpeed, CPU, 0xffc0cb);
		addNewRacerDetails(12, "Purple", baseSpeed, CPU, 0x800080);
		
		addNewRacerDetails(13, "Dark", baseSpeed, CPU, 0x202030);
		addNewRacerDetails(14, "Brown", baseSpeed, CPU, 0xa52a2a);
		addNewRacerDetails(15, "Crimson", baseSpeed, CPU, 0xdc143c);
		addNewRacerDetails(16, "Gold", baseSpeed, CPU, 0xffd700);
		addNewRacerDetails(17, "Olive", baseSpeed, CPU, 0x808000);
		addNewRacerDetails(18, "Aqua", baseSpeed, CPU, 0x00ffff);
		addNewRacerDetails(19, "Navy", baseSpeed, CPU, 0x000080);
		addNewRacerDetails(20, "Khaki", baseSpeed, CPU, 0xf0e68c);
	}
	
	/**
	 * Each racer is checked against every result slot from 1 to the given count. Slot n holds the
	 * player number that finished in position n, or INVALID_SLOT once it has been handled. Points
	 * are totalRacers - slot + 1, so in a 20-car race 1st earns 20 and 3rd earns 18. The
	 * completing time is given to every racer matched in this call.
	 */
	public void updateRankingsForRaceAsResultsComeIn(int totalPositionsResultsHaveComeIn, long completingTimeInMilliSeconds,
			int raceTrackNumber)
	{
		ManagerGame mgr = ManagerGame.getSingleton();

		for (RacerDetails player : getAllRacerDetails())
		{
			for (short i = 0; i < totalPositionsResultsHaveComeIn; i++)
			{
				short slot = (short) (i + 1); // add 1 as noting 0 is 1st

				// get the race playernumber (if any) in the race position we
				// are looking at.
				short vehcileNumber = ManagerGame.m_SharedJniMemoryForCommunication.get(slot);

				if (vehcileNumber == INVALID_SLOT)
					continue;

				// CPU mode always races all 20 racers, so points there are counted out of 20.
				int totalRacers = mgr.m_NumberOfRacers;
				if (mgr.m_CPU_Mode == true)
				{
					totalRacers = 20;
				}

				if (player.getPlayerNumber() == vehcileNumber)
				{				
					player.m_ChampionshipTotal += ((totalRacers - slot + 1));
					// Holds the total from before this race's points. For example, 30 points plus
					// 19 for 2nd gives a total of 49 and 30 here, with the value clamped at zero.
					player.m_ChampionshipTotalShownAsIncrement = player.m_ChampionshipTotal - ((totalRacers - slot + 1));
					if (player.m_ChampionshipTotalShownAsIncrement < 0.0f)
					{
						player.m_ChampionshipTotalShownAsIncrement = 0.0f;
					}

					player.setLastRacePossition(slot);

					// update details for last completed race and set to true
					// all races are complete
					player.setLastRaceFinalTime(completingTimeInMilliSeconds);

					player.setLastRaceFinalTimeAsText(StringUtil.formatToRacingTime(completingTimeInMilliSeconds));
					player.setRacerHasCompletedRace(true);

					// Only the human racer outside CPU mode saves a result and can unlock a track.
					if (mgr.m_CPU_Mode == false)
					{
						if (player.getPlayerType() == HUMAN)
						{

							SharedPreferences sharedPref = ((GameHighOctaneActivity)ManagerGame.getSingleton().getApplicationContext())
									.getPreferences(Context.MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPref.edit();

							// Stored under the current map's name as the game's m_millis race time
							// followed by the ordinal position; the track picker setup reads such
							// strings and awards stars from the ordinal's ending.
							editor.putString(
									mgr.getMapManager().getCurrentMapName(),
									StringUtil
											.formatToRacingTime(mgr.m_millis)
											+ " / " + StringUtil.ordinal(slot));

							//check if any unlock stuff
							MapContainer map = mgr.getMapManager().getCurrentMap();

							// A missing lock key reads as locked. Finishing at or above the
							// contract position clears the key, and unless the target is END, the
							// track is also unlocked in the block manager and a well-done message
							// is queued.
							boolean alock = sharedPref.getBoolean("lock" + map.m_ContractUnlocksTrack, true);
							if (alock == true)
							{
								if (slot <= map.m_ContractFinishPosition)
								{
									editor.putBoolean("lock" + map.m_ContractUnlocksTrack, false);
									if (!"END".equals(map.m_ContractUnlocksTrack))
									{
										mgr.getBlockManager().setBlockBuilderLock(false, map.m_ContractUnlocksTrack);

										//tell player unlocked
										mgr.m_EnableWellDoneMessage = true;
										mgr.m_WellDoneMessageUnlockedTrackName = map.m_ContractUnlocksTrack;
									}
								}
							}

							// commit writes the preferences synchronously before returning.
							editor.commit();
						}
					}

					// we have updated the race results for this player now
					// mark this slot as done
					ManagerGame.m_SharedJniMemoryForCommunication.put(slot, INVALID_SLOT);
				}
			}
		}

	}

	// adds a hard coded racer
	private void addNewRacerDetails(int currentStartingGridPosition, String playerName, float vehicleTopSpeed,
			int playerType, float r, float g, float b)
	{
		// The grid position is passed to RacerDetails as given, while the player number comes from
		// the list size instead.
		RacerDetails player = new RacerDetails(playerName, vehicleTopSpeed, (short) currentStartingGridPosition);

		// set player number e.g. 1st player, 2nd etc. note array starts
		// at 0 so add 1.
		int playerNumber = m_Racers.size();
		player.setPlayerNumber((short) (playerNumber + 1));
		player.setPlayerType((short) playerType);

		player.m_VehicleColourR = r;
		player.m_VehicleColourG = g;
		player.m_VehicleColourB = b;

		m_Racers.add(player);
	}
	
	private void addNewRacerDetails(int currentStartingGridPosition, String playerName, float vehicleTopSpeed,
			int playerType, int hexValue)
	{
		// Splits 0xRRGGBB into its channels; for 0xffa500 this gives r 1.0, g 165/255 ≈ 0.647 and
		// b 0.
		float r = toFloat * ((hexValue >> 16) & 0xFF);  // Extract the RR byte
		float g = toFloat * ((hexValue >> 8) & 0xFF);   // Extract the GG byte
		float b = toFloat * ((hexValue >> 0) & 0xFF);   // Extract the BB byte
		addNewRacerDetails(currentStartingGridPosition, playerName, vehicleTopSpeed, playerType, r,g,b);
	}


	public int getRacersAvaliable()
	{
		return m_Racers.size();
	}

	/**
	 * Counts the racers whose completed flag was set by the results update.
	 */
	public int getNumberOfRacersCompletedRace()
	{
		int totalPlayers = 0;
		for (RacerDetails player : getAllRacerDetails())
		{
			if (player.getRacerHasCompletedRace())
				totalPlayers++;
		}
		return totalPlayers;
	}
	
	/**
	 * Returns the live list, so any changes a caller makes alter the rankings themselves.
	 */
	public List<RacerDetails> getAllRacerDetails()
	{
		return m_Racers;
	}
}
