package com.dalnofen.zkandroid;

public final class R {

	private R(){}
	
	public static final class  drawable {
		private drawable(){}
		
		 public static final int icon = 0x7f06009d;
		 public static final int push = 0x7f0600b3;
	}
	
	public static final class string {

		private string() {
		}

		 public static final int app_name = 0x7f0c0027;
	    
	}
	
	public static final class style {	
		private style(){}
		public static final int DCloudActivityTheme = 0x7f0d00a2;
	}
}
