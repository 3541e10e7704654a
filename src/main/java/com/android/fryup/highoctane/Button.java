/*
 * A touch button stores a rectangle, an action id, a touch id that starts as invalidID and an
 * enable flag, and its hit test treats xPos and yPos as the centre.
 */
package com.android.fryup.highoctane;

public class Button {
	static final int invalidID=-1;
	
	int xPos;
	int yPos;
	int width;
	int height;
	int buttonActionId;
	int touchID;
	boolean m_enable;
	int m_TouchY=-1;
	int m_TouchX=-1;
	boolean m_Moves=false;

	Button(int x,int y,int w,int h,int id){
		width=w;
		height=h;
		xPos=x;
		yPos=y;
		buttonActionId=id;
		touchID=invalidID;
		m_enable=true;
	}
	boolean touchInsideButton(int x,int y){
		// Adding half the width moves the test so the button is centred, e.g. xPos=100 and
		// width=40 accept x from 80 to 120.
		int xp=x+(width+1)/2;
		if((xp>=xPos)&&(xp<=xPos+width)){
			xp=y+(height+1)/2;
			if((xp>=yPos)&&(xp<=yPos+height))
				return true;
		}
			
		return false;
	}
	
	boolean isButtonId(int value)
	{
		return buttonActionId==value;
	}
}
