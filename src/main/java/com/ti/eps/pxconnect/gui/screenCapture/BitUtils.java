package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Utility class for collecting generic methods used by different classes
 */
class BitUtils{
	/**
	 * Calculates the number of bits needed to represent num - 1
	 * (at least one bit; zero if num is 0).
	 * @param num number of values to represent
	 * @return number of bits needed
	 */
	public static byte bitsNeeded(int num) {
		// num 8 gives 3 bits, num 1 gives 1 bit. num must be non-negative: a negative value keeps
		// its sign under >>= and the loop never ends.
		byte n_bits = 1;
		
		if (num-- == 0) return (0);
							
		while ((num >>= 1) != 0) n_bits++;
		return (n_bits);
	}
	
	/**
	 * write two bytes directly to an output stream, low byte first
	 * @param output - output stream
	 * @param i - value to write
	 * @throws IOException
	 */
	public static void writeWord(OutputStream output, short i)
			throws IOException {
		// Little-endian: 0x1234 is written as 0x34, then 0x12.
		output.write(i & 0xff);
		output.write((i >> 8) & 0xff);
	}
	
	/**
	 * method loops through string and outputs to an output stream
	 * one char at a time
	 * @param output - output stream
	 * @param s - input string
	 * @throws IOException
	 */
	static void writeString(OutputStream output, String s) throws IOException {
		// Casting to byte keeps only the low 8 bits of each char, so only chars up to 0xFF are
		// written unchanged.
		for (int i = 0; i < s.length(); i++)
			output.write((byte) s.charAt(i));
	}

}
