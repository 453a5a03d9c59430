/*
 * Records each child's game progress in XML files on external storage, and reads the logged-in
 * child's id and name from a content provider. register keeps one score per category inside a
 * child element, and registerTime stores time and count attributes on the child element. Both
 * create a children root when the file is missing. Otherwise they parse the file, update the
 * matching child or append a new one, and rewrite the whole file. The overloads without an id
 * first resolve it with getChildId. Errors are printed and swallowed.
 */
package it.obrevo.sapientino.casa.free.android;

import android.content.ContentProviderClient;
import android.database.Cursor;
import android.net.Uri;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;
import com.badlogic.gdx.utils.XmlWriter;

import it.jaldator.utils.IProgressReg;

import java.io.IOException;
import java.io.StringWriter;

public class ClemProgressReg implements IProgressReg{
	
	private final Uri CONFIGURATIONS_URI = Uri.parse("content://it.jaldator.provider.data/configurations");
	private final Uri KIDS_URI = Uri.parse("content://it.jaldator.provider.data/kids");
	
	private final String HOME_DIR = "/Jaldator/gameprogress";
	
	/**
	 * The client comes from the caller, and this class never closes or releases it.
	 */
	private ContentProviderClient contentProviderClient;
	
	public ClemProgressReg(ContentProviderClient pc) {		
		contentProviderClient = pc;
	}
	
	
	/**
	 * Reads the row whose code is "logged_kid". Any exception from the query or the read, such as
	 * reading an empty cursor, is printed and "" is returned.
	 */
	public String getChildId () {
		String childId = "";
		try (Cursor cur = contentProviderClient.query(CONFIGURATIONS_URI, new String[]{"value"}, "code"+" = ?",new String[]{"logged_kid"}, null)) {
			int columnID = cur.getColumnIndex("value");
			if(cur != null){
				cur.moveToFirst();
				childId = cur.getString(columnID);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return childId;
	}
	
	public void register(Category whatCat, float score, String fileName) {
		register(getChildId(), whatCat,score, fileName);
	}
	
	public void register(String childId, Category whatCat, float score, String fileName) {

		// categories
		String categoryId = "";
		// For example LETTER maps to "1" and DIFFERENCES to "5"; any other value leaves categoryId
		// as "".
		switch (whatCat) {
		case LETTER:
			categoryId = "1";
			break;
		case NUMBER:
			categoryId = "2";
			break;
		case SHAPE:
			categoryId = "3";
			break;
		case PUZZLE:
			categoryId = "4";
			break;
		case DIFFERENCES:
			categoryId = "5";
			break;
		}

		// register progressions
		if (Gdx.files.isExternalStorageAvailable()) {
			FileHandle gameFile = Gdx.files.external(HOME_DIR + "/xml/" + fileName);
			XmlReader reader = new XmlReader();
			StringWriter writer = new StringWriter();
			// A new file for child "7", LETTER, score 3.5 becomes <children><child
			// id="7"><category id="1" score="3.5"/></child></children>.
			if (gameFile.exists() == false) {
				// doesn't exist. Create the file.
				try {
					XmlWriter xml = new XmlWriter(writer);

					xml = xml.element("children");

					xml = xml.element("child").attribute("id", childId);
					xml.element("category").attribute("id", categoryId)
							.attribute("score", Float.toString(score)).pop();
					xml.pop();
					xml.pop();
					
					xml.close();
					gameFile.writeString(writer.toString(), true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// File exists, append new/update data
				try {
					// The whole file is parsed into a tree, changed in memory, and serialised back
					// at the end.
					Element xml = reader.parse(gameFile);
					Array<Element> children = xml.getChildrenByName("child");
					boolean findId = false;
					boolean find = false;
					for (Element el : children) {
						if (el.get("id").equals(childId)) {
							findId = true;
							// get categories
							Array<Element> categories = el .getChildrenByName("category");
							// find the category
							for (Element cat : categories) {
								if (cat.getAttribute("id")
										.equals(categoryId)) {
									find = true;
									// An existing category score is overwritten, not added to.
									cat.setAttribute("score", Float.toString(score));
								}
							}
							if (!find) {
								// categories, write it
								Element cat = new Element("category", el);
								cat.setAttribute("id", categoryId);
								cat.setAttribute("score", Float.toString(score));
								el.addChild(cat);
							}
						}
					}
					// When no child has this id, a new child is appended holding just this one
					// category.
					if (!findId) {
						// user: write it
						Element el = new Element("child", xml);
						el.setAttribute("id", childId);
						// categories, write it
						Element cat = new Element("category", el);
						cat.setAttribute("id", categoryId);
						cat.setAttribute("score", Float.toString(score));
						el.addChild(cat);
						// add the xml
						xml.addChild(el);
					}
					// write the file
					gameFile.writeString(xml.toString(), false);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void registerTime(int nPlay, float time, String fileName) {
		registerTime(getChildId(), nPlay, time, fileName);
	}

	@Override
	public void registerTime(String childId, int nPlay, float time, String fileName) {
		// register progressions
		if (Gdx.files.isExternalStorageAvailable()) {
			FileHandle gameFile = Gdx.files.external(HOME_DIR + "/xml/" + fileName);
			XmlReader reader = new XmlReader();
			StringWriter writer = new StringWriter();
			// A new file holds one child element such as <child id="7" time="12.5" count="4"/>.
			if (gameFile.exists() == false) {
				// doesn't exist. Create the file.
				try {
					XmlWriter xml = new XmlWriter(writer);

					xml = xml.element("children");

					xml = xml.element("child").attribute("id", childId).attribute("time", Float.toString(time)).attribute("count", Integer.toString(nPlay));
					xml.pop();
					xml.pop();
					
					xml.close();
					gameFile.writeString(writer.toString(), true);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				// File exists, append new/update data
				try {
					Element xml = reader.parse(gameFile);
					Array<Element> children = xml.getChildrenByName("child");
					boolean findId = false;
					for (Element el : children) {
						if (el.get("id").equals(childId)) {
							findId = true;
							// add or overwrite stats
							el.setAttribute("time", Float.toString(time));
							el.setAttribute("count", Integer.toString(nPlay));
						}
					}
					if (!findId) {
						// user: write it
						Element el = new Element("child", xml);
						el.setAttribute("id", childId);
						el.setAttribute("time", Float.toString(time));
						el.setAttribute("count", Integer.toString(nPlay));
						
						// add the xml
						xml.addChild(el);
					}
					// write the file
					gameFile.writeString(xml.toString(), false);
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}


	@Override
	public String getChildName() {
		// Looks up the kids row whose id_kid matches the current child id.
		String childId = getChildId();
		try (Cursor cur = contentProviderClient.query(KIDS_URI, new String[]{"name"}, "id_kid"+" = ?",new String[]{childId}, null)) {
			String tvChildName = "Android-User";
			int columnName = cur.getColumnIndex("name");
			// Only the first row is read; with no rows or on an exception the name falls back to
			// "Android-User".
			while(cur.moveToNext()){
				tvChildName = cur.getString(columnName);
				break;
			}
			return tvChildName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "Android-User";
	}

}
