package com.ti.eps.pxconnect.ext;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

/**
 * The documents of ExternalAPITestApp: each "Save As to Handheld" saves a small test document.
 */
public class TestSaveableFactory implements SaveableFactory {
	private static final Logger LOG = Logger.getLogger(TestSaveableFactory.class.getName());

	/** Number of the next test document. */
	private int mNextNumber = 1;

	@Override
	public Saveable createSaveable() {
		return new TestSaveable("TestDocument" + mNextNumber++ + ".tns");
	}

	/**
	 * The test application has no class to send to: it says so.
	 */
	@Override
	public void doSendToClass() {
		JOptionPane.showMessageDialog(null, "The test application has no class to send to.", "Send to Class",
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * A test document: a short text with the time it was saved.
	 */
	private static final class TestSaveable implements Saveable {
		private final String mName;

		private boolean mReadOnly = false;

		TestSaveable(final String name) {
			mName = name;
		}

		@Override
		public String getName() {
			return mName;
		}

		@Override
		public void save(final File target) throws IOException {
			if (mReadOnly) {
				throw new IOException(mName + " is read only");
			}
			final Writer writer = new FileWriter(target);
			try {
				writer.write("Test document " + mName + " saved by ExternalAPITestApp on " + new Date() + "\n");
			} finally {
				writer.close();
			}
		}

		@Override
		public void setReadOnly(final boolean readOnly) {
			mReadOnly = readOnly;
		}

		@Override
		public void saveComplete(final int result) {
			LOG.info("Save of " + mName + " to the handheld ended with " + result + " (0 saved, 1 cancelled, 2 failed)");
		}
	}
}
