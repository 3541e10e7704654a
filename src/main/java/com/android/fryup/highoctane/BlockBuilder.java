package com.android.fryup.highoctane;

import com.android.fryup.highoctane.map.MapContainer;

import java.util.ArrayList;

public class BlockBuilder {
	 String m_Name;							//name of map asset doing the displaying
	 ArrayList<RendererBlock> blockConatainer = new ArrayList<RendererBlock>();//somtime this is just one sometimes there are two or more to allow layers to be rendered seperatly as each may use there own texture
	 float m_selectedScaleFactor=1.0f;
	 float  m_selectedScaleFactor2=1.0f;
	 int m_StartXpos;						//in map cordiantes 
	 int m_StartYpos;						//in map cordiantes
	 boolean m_SpecialBackGround=false;
	 int m_Xpos;							//alter and set by scrolling becoming uplef xpos of block as drawn
	 int m_Ypos;							//alter and set by scrolling becoming uplef ypos of block as drawn
	 int m_Width;
	 int m_Height;
	 
	 int		m_blockCameraX=(RendererGame.halfGameWidth+32);//used for when contructing blocks sometime a block is also used by camera so it camera needs to set position depending on block size cannot uses blockXpos block are getting zoomed
	 int		m_blockCameraY=(RendererGame.halfGameHeight+32);
	 boolean	m_Highlighted=false;
	 boolean	m_insidePreviewArea=false;
	 
	 String			m_lastRaceResult=null;  //if not null at start of race dialog just say you are behind last time or too much info so just show a cross and try and keep it simple 
	 int			scoreAsStars=0;			//holds num starts for displays on common 
	 boolean		m_Lock=true;
	 float		 	m_LockScale=1.0f;
	 
	 
	 
	 /**
	  * Builds one RendererBlock per loaded layer of the named map, in layer order. The index in
	  * blockConatainer therefore matches the layer number.
	  */
	 BlockBuilder(String Name,int amountOfBlocksUsedInScreenView,int startX,int StartY)
	 {
	   m_Name=Name;
	   m_StartXpos=startX;
	   m_StartYpos=StartY;
	   
		 // Name must be a map the map manager has loaded, because the returned container is used
		 // without a null check.
		 MapContainer mapContainer=ManagerGame.getSingleton().getMapManager().getMap(Name);
		 int amount= mapContainer.getAmountOfLayersLoaded();	  //later on choose only visible ones
		 for (int LayerNumber=0;LayerNumber<amount;++LayerNumber)
	      {
			 // Hidden layers still get a block, with the flag off, so layer numbers and list
			 // positions stay lined up.
			 addLayerBlocksRenderer(LayerNumber,amountOfBlocksUsedInScreenView,mapContainer.m_mapWidth,!mapContainer.isHide(LayerNumber));//does not actually create block but sets up array of blocks
	      }
	 }


	 void addLayerBlocksRenderer(int usesLayerNumber,int amountOfBlocksUsedInScreenView,int mapWidth,boolean enable)
	 {
		// Texture size is counted in blocks per side. Every layer uses 56x56 except
		// MAINMAP_SKIDS_LAYER, which uses 64x64.
		int amountBlocksInTextureWidth =56;
		int amountBlocksInTextureHeight=56;
		
		 if(usesLayerNumber==ManagerBlock.MAINMAP_SKIDS_LAYER){	// a special case to alter texture width for this one 
			 amountBlocksInTextureWidth =64;
			 amountBlocksInTextureHeight=64;
		 }
		 
		 RendererBlock blocks=new RendererBlock(usesLayerNumber,amountBlocksInTextureWidth,amountBlocksInTextureHeight,mapWidth);
		 // The render buffer is sized for the number of blocks visible on screen, not for the
		 // whole map width.
		 blocks.allocateRenderBuffer(amountOfBlocksUsedInScreenView);
		 blocks.m_enable=enable;
		 blockConatainer.add(blocks);
	 }
}
