/*
 * Browses the device's external audio store in three levels: artists, then the albums of one
 * artist, then the songs of one album. Each level keeps one static cursor and a flag. initContext
 * must run first. An init method then queries the content resolver and calls the matching reset,
 * which moves to the first row. Each fetchMove call returns the current row and advances, and the
 * flag records whether a row remains. All state is static and shared by every caller.
 */
package com.obnetro.rytmos;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaAccessActivity extends Activity {
	private static Cursor artistTable;
	private static Cursor albumTable;
	private static Cursor songTable;
	
	
	private static boolean canGetNextSong;
	private static boolean canGetNextAlbum;
	private static boolean canGetNextArtist;
	
	static final Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Keeps only rows marked as music whose file path ends in .mp3.
	 */
	static final String whereDefault =  MediaStore.Audio.Media.IS_MUSIC+"=1 AND " + MediaStore.Audio.AudioColumns.DATA + " LIKE '%.mp3'";

	/**
	 * Ends with an opening quote, so callers append the escaped artist name and a closing quote.
	 */
	static final String whereArtist = whereDefault + " AND " + MediaStore.Audio.AudioColumns.ARTIST +" = '";
	/**
	 * Lacks the base filter, so it is only used after whereArtist.
	 */
	static final String whereAlbum = " AND " + MediaStore.Audio.AudioColumns.ALBUM + " = '";
	// closes the selection's parenthesis so the provider query gets a GROUP BY clause
	static final String groupBy = ") GROUP BY " + "(";
	/**
	 * Placed after the filter, this yields one row per artist.
	 */
	static final String groupArtist = whereDefault + groupBy + MediaStore.Audio.AudioColumns.ARTIST;
	
	
	/**
	 * The fetch methods look up ARTIST, ALBUM, TITLE and DATA from this projection by name.
	 */
	static final String cursor_cols[] ={MediaStore.Audio.Media._ID,MediaStore.Audio.Media.TRACK, MediaStore.Audio.AudioColumns.ARTIST, 
			MediaStore.Audio.AudioColumns.ALBUM, MediaStore.Audio.AudioColumns.TITLE, MediaStore.Audio.AudioColumns.DATA};


	/**
	 * Stays null until initContext runs, and every init method dereferences it.
	 */
	private static Context context;
	
	public static void initContext(Context c){
		context = c;
	}
	
	public static void initArtist(){
	    artistTable = context.getContentResolver().query(uri, cursor_cols, groupArtist, null, MediaStore.Audio.Media.ARTIST + " ASC");
	    if(artistTable==null){
	    	System.out.println("Is null");
	    }
	    // Moves to the first row so the first fetchMoveArtist returns it.
	    resetArtist();
		
	}
	
	public static void initAlbum(String artist){
		// escape single quotes for the SQL string literal
		artist = artist.replaceAll("'","''");
		// Example: O'Neil becomes O''Neil, giving a selection ending in ARTIST = 'O''Neil') GROUP
		// BY (album, one row per album in name order.
		albumTable = context.getContentResolver().query(uri, cursor_cols, whereArtist + artist + "'" + groupBy + MediaStore.Audio.AudioColumns.ALBUM, null, MediaStore.Audio.Media.ALBUM + " ASC");
		resetAlbum();
	}
	public static void initSong(String artist, String album){
		// escape single quotes for the SQL string literals
		artist = artist.replaceAll("'","''");
		album = album.replaceAll("'","''");
		// Groups by title so repeated titles give one row, and orders by track number.
		songTable = context.getContentResolver().query(uri, cursor_cols, whereArtist + artist + "' " + whereAlbum + album + "'" + groupBy + MediaStore.Audio.AudioColumns.TITLE, null, MediaStore.Audio.Media.TRACK + " ASC");
		
		resetSong();
	}
	public static void closeArtist(){
		if(artistTable!=null)artistTable.close();
	} 
	public static void closeAlbum(){
		if(albumTable!=null)albumTable.close();
	} 
	public static void closeSongs(){
		if(songTable!=null)songTable.close();
	}
	
	/**
	 * Reads the row before advancing, so the last row is still returned before "" signals the end.
	 */
	public static String fetchMoveArtist(){
		if(artistTable==null) {
			return "";
		}
		if(canGetNextArtist){
			String result = fetchArtist();
			canGetNextArtist =moveArtist();
		return result;}
		else{ 
			return "";
		}
		
	}
	/**
	 * Dereferences the cursor without a check; fetchMoveArtist checks for null first.
	 */
	public static boolean moveArtist(){
		return artistTable.moveToNext();
	}
	
	public static String fetchArtist(){
		
		int artistIndex = artistTable.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
		// -1 means the column is not in the cursor; this returns null, not "".
		if(artistIndex==-1) {
			return null;
		}
		return artistTable.getString(artistIndex);
	}
	
	public static void resetArtist(){
		if(artistTable!=null){ 
			canGetNextArtist = artistTable.moveToFirst();
		}
	}
	
	
	
	
	public static String fetchMoveAlbum(){
		if(albumTable==null) {
			return "";
		}
		if(canGetNextAlbum){
			String albumString = fetchAlbum();
			canGetNextAlbum =MediaAccessActivity.moveAlbum();
			return albumString;
			
		} else{
			return "";
		}
		
	}
	
	public static boolean moveAlbum(){
		return albumTable.moveToNext();
	}
	
	public static String fetchAlbum(){
		int albumIndex = albumTable.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
		if(albumIndex==-1) {
			return null;
		}
		return albumTable.getString(albumIndex);
	}
	public static void resetAlbum(){
		// moveToFirst returns false on an empty result, so fetchMoveAlbum yields "" at once.
		if(albumTable!=null)canGetNextAlbum=albumTable.moveToFirst();
	
	}

	/**
	 * Returns the title and file path of the current row, then advances; returns {"",""} when
	 * there is no query or no row left.
	 */
	public static String[] fetchMoveSong(){
		if(songTable==null) {
			return new String[] {"",""};
		}
		if(canGetNextSong){
			String[] result = fetchSong();
			canGetNextSong = moveSong();
			return result;
		} else{
			return new String[] {"",""};
		}
		
	}
	
	public static boolean moveSong(){
		return songTable.moveToNext();
	}
	
	public static String[] fetchSong(){
		int songIndex = songTable.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
		if(songIndex==-1) {
			return new String[] {"",""};
		}
		int songDataIndex = songTable.getColumnIndex(MediaStore.Audio.AudioColumns.DATA);
		if(songDataIndex == -1) {
			return new String[] {"",""} ; 
		}
		// Element 0 is the title and element 1 is the file path from DATA.
		return new String[] {songTable.getString(songIndex),songTable.getString(songDataIndex)};
	
	}
	public static void resetSong(){
		if(songTable!=null)canGetNextSong=songTable.moveToFirst();
	
	}
	
  	
}
