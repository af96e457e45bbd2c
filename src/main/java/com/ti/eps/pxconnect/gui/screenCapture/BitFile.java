package com.ti.eps.pxconnect.gui.screenCapture;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Class implements methods for encoding accumulated data. It packs bits
 * into a buffer and writes it to the provided stream in length-prefixed blocks.
 */	
class BitFile{
	OutputStream output;
	byte[] buffer;
	int index;
	/**
	 * index is the byte being filled and bitsLeft its free bits. Bits fill each byte from the low
	 * end upward.
	 */
	int bitsLeft;
	
	/**
	 * Initialize instance member
	 * @param output output stream 
	 */
	public BitFile(OutputStream output) {
		this.output = output;
		// Holds one byte more than a 255-byte block, so buffer[++index] from index 254 stays in
		// bounds.
		buffer = new byte[256];
		index = 0;
		bitsLeft = 8;
	}
	
	/**
	 * Writes the contents of the current buffer to output stream. 
	 * @throws IOException
	 */
	public void flush() throws IOException {
		// A partly filled byte counts as one: index 3 with bitsLeft 5 writes 4 bytes.
		int numBytes = index + (bitsLeft == 8 ? 0 : 1);
		if (numBytes > 0) {
			output.write(numBytes);
			output.write(buffer, 0, numBytes);
			// Only byte 0 is cleared; later bytes are zeroed as index moves onto them, because
			// writes OR into place.
			buffer[0] = 0;
			index = 0;
			bitsLeft = 8;
		}
	}
		
	/**
	 * Adds the low bits of a value to the buffer, writing a 255-byte block
	 * to the output stream whenever the buffer is full.
	 * @param bits the value whose low bits are added to the buffer
	 * @param count number of bits to write
	 * @throws IOException
	 */
	public void writeBits(int bits, int count) throws IOException {
		int bitsWritten = 0;
		int numBytes = 255;
		do {
			// The block is full when 255 bytes are used.
			if ((index == 254 && bitsLeft == 0) || index > 254) {
				output.write(numBytes);
				output.write(buffer, 0, numBytes);
				buffer[0] = 0;
				index = 0;
				bitsLeft = 8;
			}
				
			if (count <= bitsLeft) {
				// With bitsLeft 8, writing value 5 in 3 bits ORs 5 << 0, leaving 5 bits; a
				// following 2 in 3 bits ORs 2 << 3.
				buffer[index] |=
					(bits & ((1 << count) - 1)) << (8 - bitsLeft);
				bitsWritten += count;
				bitsLeft -= count;
				count = 0;
			} else {
				buffer[index] |=
					(bits & ((1 << bitsLeft) - 1)) << (8 - bitsLeft);
				bitsWritten += bitsLeft;
				bits >>= bitsLeft;
				count -= bitsLeft;
				buffer[++index] = 0;
				bitsLeft = 8;
			}
		} while (count != 0);
	}

}
