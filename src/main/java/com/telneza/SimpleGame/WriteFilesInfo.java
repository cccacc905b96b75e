package com.telneza.SimpleGame;

import java.io.FileOutputStream;

/**
 * An open write handle.
 */
class WriteFilesInfo {
	FileOutputStream m_file;

	WriteFilesInfo(FileOutputStream m_file) {
		this.m_file = m_file;
	}
}
