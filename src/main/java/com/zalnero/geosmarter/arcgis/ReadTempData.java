/*
 * Reads a text file named after the given base name plus ".txt" from a directory, deletes that
 * file, and returns its lines joined with no separator. A read failure is only printed, so the
 * method still returns whatever lines were read, possibly an empty string, and still tries the
 * delete.
 */
package com.zalnero.geosmarter.arcgis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ReadTempData {
	
	public String readDataFromTxt(String filepath, String filename){
		File file1 = new File(filepath, filename + ".txt");
		List<String> list = new ArrayList<String>();
		StringBuffer sb = new StringBuffer("");
        BufferedReader br = null;
        try {
        	br = new BufferedReader(new FileReader(file1));
        	String line = null;
        	while((line = br.readLine()) != null){
        		list.add(line);
        	}
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	try {
        		if(br != null){
        			br.close();
        		}
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
        // Runs after the finally block has closed the reader, so the file is no longer held open
        // when it is deleted.
        deleteFile(new File(filepath), filename + ".txt");
		// readLine strips line breaks, so lines "ab" and "cd" come back as "abcd".
		for(int i = 0; i < list.size(); i++){
			sb.append(list.get(i));
		}
		return sb.toString();
	}
	
	/**
	 * Scans only the directory's direct entries and deletes the first regular file whose name
	 * matches exactly, then stops.
	 */
	private void deleteFile(File file, String name) {
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isFile()) {
            	if(f.getName().equals(name)){
            		f.delete();
            		break;
            	}
            }
        }
	}
}
