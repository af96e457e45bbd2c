/*
 * Accepts file names whose extension matches one of a set of registered file types, each pairing a
 * description with lower-cased extensions. It can also report which extensions and descriptions
 * are registered. The first type added becomes the default unless setPreferedfilenameFilter picks
 * another by description. Types are kept in a HashSet, so the returned arrays do not follow the
 * order in which types were added.
 */
package com.ti.eps.pxconnect.util;

import com.ti.eps.pxconnect.gui.deviceExplorer.SupportedFileTypes;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;

public class CustomFilenameFilter implements FilenameFilter {

	class FileType{
		private String description;
		private ArrayList<String> extensions = new ArrayList<String>();	
		
		/**
		 * Rejects a null or empty extension list. Extensions are lower-cased with the English
		 * locale, and a null description becomes an empty string.
		 */
		FileType(String description, String... extensions){
			if(extensions == null || extensions.length == 0){
				throw new IllegalArgumentException("Extensions must be non-null and not empty");
			}
			for(String extension : extensions){
				this.extensions.add(extension.toLowerCase(Locale.ENGLISH));
			}
			if(description != null){
				this.description = description;
			} else {
				this.description = "";
			}
		}
	}
	
	private HashSet<FileType> fileTypes = null;
	private FileType defaultType = null;
	
	public CustomFilenameFilter(){
		fileTypes = new HashSet<CustomFilenameFilter.FileType>();
	}
	
	public CustomFilenameFilter(String description, String... extensions){
		this();
		addFileType(description, extensions);
	}
	
	public void addFileType(String description, String... extensions){
		FileType fileType =  new FileType(description,extensions);
		// FileType does not override equals, so adding the same description twice keeps two
		// entries.
		fileTypes.add(fileType);
		if(defaultType == null){
			defaultType = fileType;
		}
	}
	
	@Override
	public boolean accept(File file, String filename) {
		boolean ret = false;
		// Case is ignored because both sides are lower case. A registered extension matches when
		// it contains the name's extension as a substring.
		String extension = SupportedFileTypes.getFileExtension(filename).toLowerCase();
		Iterator<FileType> it = fileTypes.iterator();
		while(it.hasNext()){
			FileType fileType = it.next();
			for(String ext : fileType.extensions){
			    if(extension != null && ext.contains(extension)){
			        return true;
			    }
			}
		}
		return ret;
	}

	
	public String[] getExtensions(){
		ArrayList<String> tempList = new ArrayList<String>();
		Iterator<FileType> it = fileTypes.iterator();
		while(it.hasNext()){
			FileType fileType = it.next();
			for(String extensions: fileType.extensions){
				tempList.add(extensions);			
			}
		}
		String[] extensionTypes = tempList.toArray(new String[tempList.size()]);
		return extensionTypes;
	}
	
	public String[] getDescriptions(){
		ArrayList<String> tempList = new ArrayList<String>();
		Iterator<FileType> it = fileTypes.iterator();
		while(it.hasNext()){
			FileType fileType = it.next();
				tempList.add(fileType.description);		
			
		}
		String[] descriptionTypes = tempList.toArray(new String[tempList.size()]);
		return descriptionTypes;		
	}
	
	public String getDescription() {
	    // Requires at least one type to have been added, since defaultType stays null until then.
	    return defaultType.description;
	}
	
	public String[] getExtensions(String description){
		Iterator<FileType> it = fileTypes.iterator();
		while(it.hasNext()){
			FileType fileType = it.next();
			if(fileType.description.equalsIgnoreCase(description)){
				ArrayList<String> tempList = fileType.extensions;
				String[] extensionTypes = tempList.toArray(new String[tempList.size()]);
					return extensionTypes;
			}
		}
		// Reached when no registered description matches, ignoring case.
		throw new IllegalArgumentException("The description must be from a fileType already in the filter");
	}
	
	public void setPreferedfilenameFilter(String description){
		Iterator<FileType> it = fileTypes.iterator();
		boolean descriptionExists = true;
		while(it.hasNext()){
			FileType fileType = it.next();
			// Every matching type is visited, so if several share a description the last one
			// iterated becomes the default. The exception below fires only when none matched.
			if(fileType.description.equalsIgnoreCase(description)){
				defaultType = fileType;
				descriptionExists = false;
			}
		}
		if(descriptionExists){
			throw new IllegalArgumentException("The description must be from a fileType already in the filter");
		}
	}
}
