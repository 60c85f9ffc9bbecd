/*
 * Connects to an ArcSDE geodatabase from a connection URL, lists the feature classes owned by the
 * connecting user, and writes each name with its shape type into a text file.
 * writeArcGISDataSourceInfo drives the work: init runs first to start the engine and take a
 * license, then getWorkspace parses the URL into the static fields and opens the workspace that
 * the listing loop reads. The user parsed there also decides which datasets are kept.
 */
package com.zalnero.geosmarter.arcgis;

import com.esri.arcgis.datasourcesGDB.SdeWorkspaceFactory;
import com.esri.arcgis.geodatabase.FeatureClass;
import com.esri.arcgis.geodatabase.IDatasetName;
import com.esri.arcgis.geodatabase.IEnumDatasetName;
import com.esri.arcgis.geodatabase.Workspace;
import com.esri.arcgis.system.AoInitialize;
import com.esri.arcgis.system.EngineInitializer;
import com.esri.arcgis.system.IPropertySet;
import com.esri.arcgis.system.PropertySet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class WriteArcGISFeatureClassData {
	
	/**
	 * Set by getWorkspace; when the URL type is not sde it keeps its earlier value, initially
	 * null.
	 */
	private Workspace workspace = null;
	/**
	 * The connection parts are static, so every instance shares the most recently parsed URL.
	 */
	private static String type = null;
	private static String server = null;
	private static String instance = null;
	private static String user = null;
	private static String password = null;
	private static String version = null;
	
	public void writeArcGISDataSourceInfo(String sde, String filepathname) throws Exception{
		init();
		workspace = getWorkspace(sde);
		// The last underscore splits directory from base name, e.g. "/tmp/out_list" writes
		// /tmp/out/list.txt.
		String filepath = filepathname.substring(0, filepathname.lastIndexOf("_"));
		String filename = filepathname.substring(filepathname.lastIndexOf("_") + 1);
		File f = new File(filepath, filename + ".txt");
        OutputStream out = null;  
        try{
			out = new FileOutputStream(f);    
			IEnumDatasetName datasetNames = workspace.getDatasetNames(5);
			IDatasetName pDatasetName = datasetNames.next();
			StringBuffer sb = new StringBuffer("");
			while(pDatasetName != null){
				// Names are expected as owner.name; owners other than the parsed user are skipped
				// case-insensitively, and only the name part is opened.
				String[] split = pDatasetName.getName().split("\\.");
				String username = split[0];
				String datasetname = split[1];
				if(username.equalsIgnoreCase(user)){
					FeatureClass featureClass = new FeatureClass(workspace.openFeatureClass(datasetname));
					int shapeType = featureClass.getShapeType();
					// Entries build up as name-shapeType followed by a slash, e.g.
					// "ROADS-t1/WELLS-t2/" for two classes.
					sb.append(datasetname + "-" + shapeType + "/");
					pDatasetName = datasetNames.next();
				} else{
					pDatasetName = datasetNames.next();
				}
			}
			// getBytes uses the platform default charset.
			out.write(sb.toString().getBytes());
        } catch (Exception e) {  
            e.printStackTrace();
            // The error is printed and rethrown; the finally block still closes the file.
            throw e;
        } finally {  
        	try {  
        		if(out!=null){  
        			out.close();   
        		}
        	} catch (IOException e) {  
        		e.printStackTrace();  
        	}
        }
	}
	
	public void init() throws Exception{
		// License failures are only printed, so init returns normally unless
		// initializeArcGISLicenses exits the JVM because neither license is available.
		EngineInitializer.initializeEngine();
		try{
			AoInitialize aoInit = new AoInitialize();
			initializeArcGISLicenses(aoInit);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
	
	private static void initializeArcGISLicenses(AoInitialize aoInit) { 
		try{
			// The Engine license is tried first; Basic is tried only when Engine is unavailable.
			if (aoInit.isProductCodeAvailable(com.esri.arcgis.system.esriLicenseProductCode.esriLicenseProductCodeEngine) == com.esri.arcgis.system.esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(com.esri.arcgis.system.esriLicenseProductCode.esriLicenseProductCodeEngine);
			} else if (aoInit.isProductCodeAvailable(com.esri.arcgis.system.esriLicenseProductCode.esriLicenseProductCodeBasic) == com.esri.arcgis.system.esriLicenseStatus.esriLicenseAvailable) {
				aoInit.initialize(com.esri.arcgis.system.esriLicenseProductCode.esriLicenseProductCodeBasic);
			} else {
				System.err.println("Could not initialize an Engine or Basic License. Exiting application.");
				System.exit(-1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Workspace getWorkspace(String url) { 
		if (url == null) {
			return null; 
		}
		// Expects text like "x//(sde:host:inst:u:p)/SDE.DEFAULT/t": the part inside the first
		// parentheses splits on colons into five fields, and the text from two characters after
		// ")" up to the next slash is the version, here "SDE.DEFAULT".
		int spIndex = url.indexOf("//");
		String context = url.substring(spIndex + 2);
		int beginIndex = context.indexOf("("); 
		int endIndex = context.indexOf(")"); 
		String connStr = context.substring(beginIndex + 1, endIndex);
		String[] connStrArray = connStr.split(":");
		type = connStrArray[0]; 
		server = connStrArray[1]; 
		instance = connStrArray[2]; 
		user = connStrArray[3]; 
		password = connStrArray[4]; 
		String workspacePath = context.substring(endIndex + 2);
		String[] sde_table = workspacePath.split("/");
		version = sde_table[0];
		
		// Only the sde type opens a workspace; any other type returns the current field unchanged.
		if ("sde".equalsIgnoreCase(type)) {
			try{
				SdeWorkspaceFactory pwf = new SdeWorkspaceFactory(); 
				IPropertySet propSet = new PropertySet();
				propSet.setProperty("SERVER", server); 
				propSet.setProperty("INSTANCE", instance); 
				propSet.setProperty("USER", user); 
				propSet.setProperty("PASSWORD", password); 
				propSet.setProperty("VERSION", version); 
				workspace = (Workspace) pwf.open(propSet, 0);
			} catch (Exception e) {
				System.err.println("获取要素类出错：" + e.getMessage());
				// An open failure is printed with its message and rethrown unchecked, so the
				// caller never gets a half-opened workspace.
				throw new IllegalStateException(e);
			}
		}
		return workspace;
	}
}
