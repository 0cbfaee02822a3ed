/*
 * Checks that MediaAccessActivity walks the artists, albums and songs of a media provider filled
 * from example/songs.txt. Each level opens with an init call, steps with its fetchMove call until
 * empty strings come back, and then closes.
 */
package com.obnetro.rytmos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.provider.MediaStore;
import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaAccessActivityTest {

	@Before
	public void setUp() throws Exception{
		// The path is relative, so the tests must run from the directory that holds
		// example/songs.txt.
		for(String line : Files.readAllLines(Paths.get("example/songs.txt"))){
			MediaLibraryExample.insert(line);
		}
		MediaAccessActivity.initContext(RuntimeEnvironment.getApplication());
	}

	@Test
	public void artistsOnceInNameOrderFromMusicMp3Only(){
		// Neither Ghost row may appear: one is an .ogg file, the other has is_music 0.
		MediaLibraryExample.insert("Ghost\tDemo\t1\tHum\thum.ogg\t1");
		MediaLibraryExample.insert("Ghost\tDemo\t2\tNoise\tnoise.mp3\t0");
		MediaAccessActivity.initArtist();
		assertEquals("O'Malley Street", MediaAccessActivity.fetchMoveArtist());
		assertEquals("The Larks", MediaAccessActivity.fetchMoveArtist());
		// An exhausted cursor answers with an empty string rather than null.
		assertEquals("", MediaAccessActivity.fetchMoveArtist());
		MediaAccessActivity.resetArtist();
		assertEquals("O'Malley Street", MediaAccessActivity.fetchMoveArtist());
		MediaAccessActivity.closeArtist();
	}

	@Test
	public void albumsOfOneArtist(){
		MediaAccessActivity.initAlbum("O'Malley Street");
		assertEquals("Evening Road", MediaAccessActivity.fetchMoveAlbum());
		assertEquals("Morning Tide", MediaAccessActivity.fetchMoveAlbum());
		assertEquals("", MediaAccessActivity.fetchMoveAlbum());
		// An unknown artist yields an empty string at once, with no close needed between the two
		// init calls.
		MediaAccessActivity.initAlbum("Nobody");
		assertEquals("", MediaAccessActivity.fetchMoveAlbum());
		MediaAccessActivity.closeAlbum();
	}

	@Test
	public void songsOfOneAlbumInTrackOrder(){
		MediaAccessActivity.initSong("O'Malley Street", "Morning Tide");
		// The second song is compared whole, its path read back through storedPath.
		assertEquals("Grey Gulls", MediaAccessActivity.fetchMoveSong()[0]);
		assertArrayEquals(new String[] {"Harbour Lights", storedPath("Harbour Lights")}, MediaAccessActivity.fetchMoveSong());
		assertArrayEquals(new String[] {"", ""}, MediaAccessActivity.fetchMoveSong());
		MediaAccessActivity.resetSong();
		assertEquals("Grey Gulls", MediaAccessActivity.fetchMoveSong()[0]);
		MediaAccessActivity.closeSongs();
	}

	/**
	 * Takes the DATA column of the first row whose title matches.
	 */
	private static String storedPath(String title){
		try(Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				new String[] {MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media.TITLE + "=?", new String[] {title}, null)){
			c.moveToFirst();
			return c.getString(0);
		}
	}
}
