/*
 * An on-screen icon button that adds to Button a quad vertex buffer, colour, alpha, scale, angle
 * and an optional countdown timer. The constructor builds the quad through setUpForDisplayChange.
 * animate is called each tick to ease scale and alpha from the pressed state and action id, and to
 * count the timer down. drawIcon then hands the current values to the native draw call. Both
 * return early when the look is buttonLookBlank or the button is disabled.
 */
package com.android.fryup.highoctane;

import com.android.fryup.highoctane.utilities.Allocate;
import com.android.fryup.highoctane.utilities.Const;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ButtonIcon extends Button {
	/**
	 * Shared by every icon and filled once, on the first construction, with the six standard
	 * indices.
	 */
	private static ShortBuffer m_IndexBuffer=null;
	private 		int		m_buttonLook;
	private 	FloatBuffer      m_VertexBuffer = null;
	private    	float       m_scale = 1.0f;
	        	float		m_r=1.0f;
	        	float		m_g=1.0f;
	        	float		m_b=1.0f;
	        	float		m_a=0.90f;
	/**
	 * Alpha that animate goes back to when the button is not pressed or the timer runs out; setCol
	 * and setAlpha set it together with m_a.
	 */
	private 	float		m_OriginalAlpha = 0.90f;
	/**
	 * Phase of the sine flash, which grows by 0.12 each tick while m_enableFlash is set.
	 */
	private 	float		m_flashCount = 0.0f;
				int			m_TimeOutCounter=0;	
				boolean		m_enableFlash=false;
				boolean		m_UseTimer=false;
	     		final String m_Text;
	             boolean    isTextEmpty=true;
	             float      m_angle=0.0f;
	
	private     int         buttonState=0; /*0 up 1 down*/
	boolean                 m_ButtonWasTouchedStateNowUp=false;

             int        downCounter=0;
  
   ButtonIcon(int x,int y,int w,int h,int id,String text,int look,boolean bUseTopLeft)
   {
	   super(x, y, w, h,id);
	   setUpForDisplayChange(w,h,bUseTopLeft);
	   isTextEmpty=text.isEmpty();
	   m_Text=text;
	   m_scale=1.0f;
	   buttonState=ManagerButtonIcon.buttonUP;
	   setLook(look);
	  
   }
   
   public ButtonIcon setEnable(boolean state)
   {
	   m_enable=state;
	   return this;
   }
   
   void setLook(int look)
   {
	   m_buttonLook=look;
   }
   
   int getLook()
   {
	   return m_buttonLook;
   }
   
   //delay in animation ticks
   
   ButtonIcon setTimer(int value)
   {
	   m_TimeOutCounter=value;
	   m_UseTimer=true;
	   return this;
   }
   
   /**
    * Sets the same fields as setTimer.
    */
   ButtonIcon setTimerFaded(int value)
   {
	   m_TimeOutCounter=value;
	   m_UseTimer=true;
	   return this;
   }
   
   void setButtonState(int value)
   {
	   buttonState=value;
   }
   
   int getButtonState(){
	   return buttonState;
   }
   
   boolean isButtonDown()
   {
      return    buttonState==ManagerButtonIcon.buttonDown;
   }

   
   void setCol(float r,float g,float b,float a)
   {
	  m_r=r;
	  m_g=g;
	  m_b=b;
	  m_a=a;
	  m_OriginalAlpha=a;
   }
   
   ButtonIcon setAlpha(float a)
   {
	  m_OriginalAlpha=a;
	  m_a=a;
	  return this;
   }
   
   
   ButtonIcon setAngle(float ang)
   {
	   m_angle=ang;
	   return this;
   }
   
   void animate()
   {
	   if(m_buttonLook==ManagerButtonIcon.buttonLookBlank)
		   return ;
	   if(m_enable==false)
		   return ;
	   
	   // When the count reaches zero the icon disables itself and restores its alpha. In its last
	   // 59 ticks it slides down one pixel per tick and keeps 0.965 of its alpha each tick.
	   if(m_UseTimer)
	   {
		   if(m_TimeOutCounter<=0)
	    	{
			   m_enable=false;
			   m_UseTimer=false;
	    	   m_a=m_OriginalAlpha;
	    	}
		   else if(m_TimeOutCounter<60)
		   {
			    yPos++;
			   	m_a*=(0.965);
		   }
    	 m_TimeOutCounter--;	
	   }
	   
	   if(isButtonDown()&&buttonActionId!=invalidID)
	   {
		   
		   if(buttonActionId==ManagerButtonIcon.buttonActionNoActionButFade)
		   {
			   m_a=0.75f;
		   }
		   else
		   {
			   if(buttonActionId==ManagerButtonIcon.buttonActionNoActionButAnimTouch)
			   {
				   // Shrinks the icon 20% of the way toward 0.95 each tick, e.g. a scale of 1.0
				   // becomes 0.99.
				   m_scale+=(0.95f- m_scale)*(0.2f);
				   m_a+=(0.25f- m_a)*(0.875f);
			   }
			   else
			   {
					   // Grows the icon toward 1.25, e.g. 1.0 becomes 1.05 and then 1.09.
					   m_scale+=(1.25f- m_scale)*(0.2f);
					   m_a=0.25f;
			   }
		   }
		   
	   }
	   else
	   {
			   // Eases back to full size by 40% a tick, e.g. 1.25 becomes 1.15.
			   m_scale+=(1.0f- m_scale)*(0.4f);
			   if(m_enableFlash)
			   {
				  	  m_flashCount+=0.12f;
				  	  // Since sin runs from -1 to 1, alpha swings between 0 and twice the original
				  	  // alpha.
				  	  m_a=m_OriginalAlpha-((float) Math.sin(m_flashCount)*m_OriginalAlpha);
			   }
			   else 
			   if(m_UseTimer==false)
				   	m_a=m_OriginalAlpha;
	   }
		   
   }
   
   
   
   void drawIcon()
   {
	   if(m_buttonLook==ManagerButtonIcon.buttonLookBlank)
		   return ;
	   if(m_enable==false)
		   return ;
   		HelloJni.DrawIconInAShitWay(xPos,yPos,m_scale,m_buttonLook,m_r,m_g,m_b,m_a,this.m_VertexBuffer,m_angle);
   }

   void setUpForDisplayChange(int textureWidth,int textureHeight,boolean bUseTopLeft)
   {
        if(m_IndexBuffer==null)
        {	
     	   m_IndexBuffer=Allocate.directShort(6);
   		   m_IndexBuffer.put(Const.m_StandardIndexArray);
   		   m_IndexBuffer.position(0);
        }
		

		this. m_VertexBuffer=Allocate.directFloat(8);
		// Centred quad that matches the centred hit test, e.g. w=64 gives -32 to 32; integer
		// division makes w=33 give -16 to 16.
		if(bUseTopLeft==false)
		{
			m_VertexBuffer.put(-(textureWidth/2));
			m_VertexBuffer.put(-(textureHeight/2));
		
			m_VertexBuffer.put(textureWidth/2);
			m_VertexBuffer.put(-(textureHeight/2));
		
			m_VertexBuffer.put(-(textureWidth/2));
			m_VertexBuffer.put(textureHeight/2);
		
			m_VertexBuffer.put(textureWidth/2);
			m_VertexBuffer.put(textureHeight/2);
		}
		else
		{
			// Top-left quad, inset one pixel on each side, from 1 to width-1.
			m_VertexBuffer.put(1);
			m_VertexBuffer.put(1);
		
			m_VertexBuffer.put(textureWidth-1);
			m_VertexBuffer.put(1);
		
			m_VertexBuffer.put(1);
			m_VertexBuffer.put(textureHeight-1);
		
			m_VertexBuffer.put(textureWidth-1);
			m_VertexBuffer.put(textureHeight-1);
		}
		m_VertexBuffer.position(0);
     }
}
