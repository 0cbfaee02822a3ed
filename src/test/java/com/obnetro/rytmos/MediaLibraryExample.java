/*
 * Fills the media provider from a tab-separated file and prints the library as an indented tree.
 * MediaAccessActivityTest shares insert. printLibrary opens the artist cursor, then an album
 * cursor for each artist and a song cursor for each album, and closes each inner cursor before the
 * outer one moves on.
 */
package com.obnetro.rytmos;

import android.content.ContentValues;
import android.provider.MediaStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the calling app's part: puts the songs of a file into the media provider (Robolectric's
 * stands in for the device's), then walks artists, albums and songs through MediaAccessActivity.
 * Run with: mvn -q test -Dtest=MediaLibraryExample -Dsongs=example/songs.txt
 */
@RunWith(RobolectricTestRunner.class)
public class MediaLibraryExample {

	/** Inserts one song: artist, album, track, title, file name, is_music, tab-separated. */
	static void insert(String line){
		// Six fields are needed, and the track and is_music fields must be integers, else parseInt
		// throws NumberFormatException.
		String[] f = line.split("\t");
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.Media.ARTIST, f[0]);
		values.put(MediaStore.Audio.Media.ALBUM, f[1]);
		values.put(MediaStore.Audio.Media.TRACK, Integer.parseInt(f[2]));
		values.put(MediaStore.Audio.Media.TITLE, f[3]);
		values.put(MediaStore.Audio.Media.DISPLAY_NAME, f[4]);
		values.put(MediaStore.Audio.Media.IS_MUSIC, Integer.parseInt(f[5]));
		RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
	}

	@Test
	public void printLibrary() throws Exception{
		// The songs system property must be set to the path of the file.
		for(String line : Files.readAllLines(Paths.get(System.getProperty("songs")))){
			insert(line);
		}
		MediaAccessActivity.initContext(RuntimeEnvironment.getApplication());
		MediaAccessActivity.initArtist();
		// An empty string ends each loop, so an empty name also stops the walk at that level.
		for(String artist = MediaAccessActivity.fetchMoveArtist(); !artist.isEmpty(); artist = MediaAccessActivity.fetchMoveArtist()){
			System.out.println(artist);
			MediaAccessActivity.initAlbum(artist);
			for(String album = MediaAccessActivity.fetchMoveAlbum(); !album.isEmpty(); album = MediaAccessActivity.fetchMoveAlbum()){
				System.out.println("  " + album);
				MediaAccessActivity.initSong(artist, album);
				// song[0] is the title and song[1] the stored path.
				for(String[] song = MediaAccessActivity.fetchMoveSong(); !song[0].isEmpty(); song = MediaAccessActivity.fetchMoveSong()){
					System.out.println("    " + song[0] + "  " + song[1]);
				}
				MediaAccessActivity.closeSongs();
			}
			MediaAccessActivity.closeAlbum();
		}
		MediaAccessActivity.closeArtist();
	}
}
