/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the mock link for working without handhelds. */
package com.ti.et.navnetcommproxy;

import com.ti.et.education.commproxy.INodeConnectionListener;

import java.io.File;
import java.util.Collections;

/**
 * A link to one simulated handheld in a temporary folder. Listing names come without the ending NUL
 * and the screen always comes in 4-bit grey. It starts with its first connection listener, so that
 * getInstance() stays cheap.
 */
public class MockNavNetCommProxy extends NavNetCommProxy
{
    private static final MockNavNetCommProxy INSTANCE = new MockNavNetCommProxy();

    private MockNavNetCommProxy()
    {
    }

    public static MockNavNetCommProxy getInstance()
    {
        return INSTANCE;
    }

    @Override
    public void addNodeConnectionListener(INodeConnectionListener listener)
    {
        start(Collections.singletonList(new File(System.getProperty("java.io.tmpdir"),
                "FMT_DEVICE_ROOT" + ProcessHandle.current().pid())), true);
        super.addNodeConnectionListener(listener);
    }
}
