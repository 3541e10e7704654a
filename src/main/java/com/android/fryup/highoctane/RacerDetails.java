package com.android.fryup.highoctane;

import com.android.fryup.highoctane.utilities.MathUtil;
import com.android.fryup.highoctane.utilities.StringUtil;

/**
 * cars name, speed info and the results of the last race
 *
 */
public class RacerDetails {

	private short m_PlayerNumber;
	private String m_PlayerName; // cars Name
	private long m_LastRaceFinalTime;

	public String getPlayerName() {
		return m_PlayerName;
	}

	public void setPlayerName(String m_PlayerName) {
		this.m_PlayerName = m_PlayerName;
	}

	float m_VehicleColourR;
	private float m_VehicleTopSpeed;
	float m_VehicleColourG;
	float m_VehicleColourB;
	private short m_LastRacePossition;
	/**
	 * Starts as the text for a time of 0 until a race result is set.
	 */
	private String m_LastRaceFinalTimeAsText = StringUtil.formatToRacingTime(0);
	private boolean m_RacerHasCompletedRace;
	private short m_playerType;
	int m_ChampionshipTotal = 0; // score acculative tally
	float m_ChampionshipTotalShownAsIncrement = 0; // championship total as shown while it counts up

	RacerDetails(final String name, final float topSpeed, final short possitionLastRace) {
		this.m_PlayerName = name;
		this.m_VehicleTopSpeed = topSpeed;
		this.m_LastRacePossition = possitionLastRace;
		m_RacerHasCompletedRace = false;
	}

	public void setVehicleColour(final float r, final float g, final float b) {
		m_VehicleColourR = r;
		m_VehicleColourG = g;
		m_VehicleColourB = b;
	}

	/**
	 * Top speed of the car: the base top speed scaled by the speed boost level.
	 * Human players get a small fixed bonus, computer players a bonus from their number or the difficulty level,
	 * scaled again by the difficulty level.
	 */

	public float computeVehicleTopSpeed() {
		// Boost levels other than 0, 1 and 2 keep the factor at 1.0.
		float speedBoostFactor = 1.0f;
		ManagerGame gm = ManagerGame.getSingleton();
		switch (gm.m_SpeedBoostLevel) {
		case 0x00:
			speedBoostFactor = 0.4f;
			break;
		case 0x01:
			speedBoostFactor = 0.6f;
			break;
		case 0x02:
			speedBoostFactor = 1.0f;
			break;
		default:
			break;
		}

		// CPU mode ignores the boost level entirely.
		if (gm.m_CPU_Mode) {
			speedBoostFactor = 1;
		}

		// For example, a base of 2.0 at boost level 0 gives 0.8.
		float topSpeed = (m_VehicleTopSpeed * speedBoostFactor);

		if (isHuman()) {
			// Humans get a fixed bonus with no engine or difficulty scaling.
			topSpeed += 0.15f;
		}
		else {
			float racerSpeedFactor = 0.05f;

			// Players 1 to 4 get fixed factors. Numbers below 5 outside 1 to 4, including 0, keep
			// 0.05.
			if (m_PlayerNumber < 5) {
				// difficulty of programed AI compatitor
				switch (m_PlayerNumber) {
				case 1:
					racerSpeedFactor = 0.25f;
					break;
				case 2:
					racerSpeedFactor = 0.14f;
					break;
				case 3:
					racerSpeedFactor = 0.1f;
					break;
				case 4:
					racerSpeedFactor = 0.05f;
					break;
				default:
					break;
				}
			}
			else {
				switch (gm.m_DifficultyLevel) {
				case 0x00:// slow difficulty
					// The range can be negative, so these cars can end up below the scaled base
					// speed.
					racerSpeedFactor = MathUtil.random(-0.1f, 0.14f);
					break;
				case 0x01:// medium
					racerSpeedFactor = MathUtil.random(0.16f, 0.44f);
					break;
				case 0x02:// hard
					racerSpeedFactor = MathUtil.random(0.30f, 0.55f);
					break;
				default:
					break;
				}
			}
			// For example, topSpeed 1.0, engine factor 2.0 and player 1 gives 1.5; medium
			// difficulty then makes it 1.65.
			topSpeed += (gm.m_EngineFactor * racerSpeedFactor); // Engine efficiency note this goes over top speed.

			// Applies only to computer cars. For player numbers 5 and up the random factor means
			// each call can return a different speed.
			switch (gm.m_DifficultyLevel) {
			case 0x00:// slow difficulty
				topSpeed = topSpeed * 1.0f;
				break;
			case 0x01:// medium
				topSpeed = (float) (topSpeed * 1.1);
				break;
			case 0x02:// hard
				topSpeed = (float) (topSpeed * 1.15);
				break;
			default:
				break;
			}
		}

		return topSpeed;
	}

	public int getPlayerNumber() {
		return m_PlayerNumber;
	}

	public void setPlayerNumber(final short number) {
		this.m_PlayerNumber = number;
	}

	public short getLastRacePossition() {
		return m_LastRacePossition;
	}

	public void setLastRacePossition(final short possition) {
		this.m_LastRacePossition = possition;
	}

	public long getLastRaceFinalTime() {
		return m_LastRaceFinalTime;
	}

	public void setLastRaceFinalTime(final long time) {
		this.m_LastRaceFinalTime = time;
	}

	public String getLastRaceFinalTimeAsText() {

		return m_LastRaceFinalTimeAsText;
	}

	public void setLastRaceFinalTimeAsText(final String timeAsText) {
		this.m_LastRaceFinalTimeAsText = timeAsText;
	}

	boolean isHuman() {
		return m_playerType == ManagerRankings.HUMAN;
	}

	public short getPlayerType() {
		return m_playerType;
	}

	public void setPlayerType(short selectedPlayerType) {
		m_playerType = selectedPlayerType;
	}

	public boolean getRacerHasCompletedRace() {
		return m_RacerHasCompletedRace;
	}

	public void setRacerHasCompletedRace(final boolean racerHasCompletedRace) {
		m_RacerHasCompletedRace = racerHasCompletedRace;
	}
}
