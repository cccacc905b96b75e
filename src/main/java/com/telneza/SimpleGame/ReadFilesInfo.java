package com.telneza.SimpleGame;

import java.io.InputStream;

/**
 * An open read handle: m_file may be replaced when ReadFile has to reopen the stream.
 */
class ReadFilesInfo {
	InputStream m_file;
	int m_size;
	String m_fileName;

	ReadFilesInfo(InputStream m_file, int m_size, String m_fileName) {
		this.m_file = m_file;
		this.m_size = m_size;
		this.m_fileName = m_fileName;
	}
}
