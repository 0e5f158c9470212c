package com.torrinor.util;

import com.torrinor.models.Part;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

/**
 * Cuts a file into the parts the server stores, each with its fingerprint.
 */
public class PartUtil {
	public static final int PART_SIZE = 1024 * 1024;

	public ArrayList<Part> getAllPartsFromFile(RandomAccessFile file) throws IOException, NoSuchAlgorithmException {
		ArrayList<Part> parts = new ArrayList<Part>();
		long length = file.length();
		for (long offset = 0; offset < length; offset += PART_SIZE) {
			Part part = new Part(null, offset, Math.min(PART_SIZE, length - offset));
			part.mFingerprint = FileUtil.calculatePartFingerprint(file, part);
			parts.add(part);
		}
		return parts;
	}
}
