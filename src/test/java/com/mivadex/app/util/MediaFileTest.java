package com.mivadex.app.util;

import org.junit.Test;

import java.util.Arrays;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

public class MediaFileTest {

    /** The categories of the records (0 documents, 1 apps, 2 images, 3 videos, 4 music) by extension, any case. */
    @Test
    public void categoryFollowsTheExtension() {
        String[] names = {"a.docx", "b.XLS", "c.apk", "d.Jpeg", "e.png", "f.MP4", "g.mkv", "h.mp3", "i.awb", "j.ogg",
                "k.txt", "noext", "dot.", "dir.mp3/x", null};
        assertEquals("0 0 1 2 2 3 3 4 4 4 0 0 0 0 0", Arrays.stream(names)
                .map(n -> String.valueOf(MediaFile.getFileType(n))).collect(Collectors.joining(" ")));
    }
}
