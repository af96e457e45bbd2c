/*
 * Drops an OS image from the computer view onto the handheld view and checks that it becomes the
 * handheld's installed OS and is not copied in as a document. The image is 100000 seeded random
 * bytes, so the installed copy can be compared byte for byte. The two messages the handheld shows,
 * consequence then success, are checked in that order.
 */
package com.ti.eps.pxconnect.gui.deviceExplorer;

import static com.ti.eps.pxconnect.gui.deviceExplorer.Explorer.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.awt.Point;
import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Device Explorer: an OS file dropped on the handheld side is installed, not copied.
 */
public class InstallOSDropTest {
    private static File sOS;

    @BeforeClass
    public static void setUpClass() throws Exception {
        setUp("");
        byte[] bytes = new byte[100000];
        // Seed 1 gives the same bytes on every run.
        new Random(1).nextBytes(bytes);
        sOS = new File(sHome, "os/TI-Nspire-3.9.0.tcc");
        sOS.getParentFile().mkdirs();
        Files.write(sOS.toPath(), bytes);
        open();
    }

    @Test
    public void installsDroppedOSFile() throws Exception {
        show(computer(), hierarchy(sOS.getParentFile()));
        select(computer(), sOS.getName());
        // The drag data from the computer view is dropped near the top-left corner of the handheld
        // table.
        drop(table(handheld()).getTable(), new Point(5, 5), drag(computer()));
        String done = ResourceManagement.getRes().getString("SendFile.UpdateOSSuccessful.Message");
        await("OS installed", () -> Handhelds.SHOWN.contains(done));
        // The consequence message is expected just before the success message, in second-to-last
        // place.
        assertEquals(ResourceManagement.getRes().getString("SendFile.UpdateOSConsequence.Message"),
                Handhelds.SHOWN.get(Handhelds.SHOWN.size() - 2));
        assertArrayEquals(Files.readAllBytes(sOS.toPath()),
                Files.readAllBytes(new File(Handhelds.files(0).getParentFile(), "installed/os.tcc").toPath()));
        assertEquals(0, Handhelds.files(0).list().length);
    }
}
