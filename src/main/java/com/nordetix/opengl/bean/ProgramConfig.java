package com.nordetix.opengl.bean;

import java.util.ArrayList;

/**
 * The program list of a saved wallpaper: one entry per program, in draw order, naming the JSON
 * file of that program and its type.
 */
public class ProgramConfig {

	private ArrayList<ProgramConfigAttr> programConfigList;

	public ArrayList<ProgramConfigAttr> getProgramConfigList() {
		return programConfigList;
	}

	public void setProgramConfigList(ArrayList<ProgramConfigAttr> programConfigList) {
		this.programConfigList = programConfigList;
	}

	/**
	 * An inner (non-static) class: created with config.new ProgramConfigAttr().
	 */
	public class ProgramConfigAttr {

		private String filename;

		private int programType;

		public String getFilename() {
			return filename;
		}

		public void setFilename(String filename) {
			this.filename = filename;
		}

		public int getProgramType() {
			return programType;
		}

		public void setProgramType(int programType) {
			this.programType = programType;
		}
	}
}
