package com.ti.eps.util;

/**
 * Marks a File that may stand for something that is not a plain file on disk
 * (e.g. an entry inside an archive).
 */
public interface VirtualFile {
}
