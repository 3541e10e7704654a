/*
 * Holds one glyph's metrics and its grayscale pixel bytes, one byte per pixel.
 */
package com.android.fryup.highoctane.font;

public class RawCharInfo {
	int				m_uWidth;
	int				m_uHeight;
	int				m_iWidthA;
	int				m_uWidthB;
	int				m_iTopOffset;
	byte[]	rawByteDataMono;
}
