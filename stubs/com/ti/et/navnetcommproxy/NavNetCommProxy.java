/* Stand-in for the TI handheld link library (com.ti.et.navnetcommproxy): the NavNet link, here to handhelds simulated in folders. */
package com.ti.et.navnetcommproxy;

import com.ti.eps.navnet.FileAttributes;
import com.ti.eps.navnet.Rectangle;
import com.ti.et.education.commproxy.CommProxyMux;
import com.ti.et.education.commproxy.ICommProxy;
import com.ti.et.education.commproxy.INodeConnectionListener;
import com.ti.et.education.commproxy.INodeID;
import com.ti.et.education.commproxy.INodeInfo;
import com.ti.et.education.commproxy.IProgressListener;
import com.ti.et.education.commproxy.exceptions.NodeCommException;
import com.ti.et.education.commproxy.exceptions.NodeNotResponsiveException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The link to the handhelds. Each handheld is simulated in a folder (see SimulatedHandheld); the folders
 * come from the setting navnet.sim.dir (system property, else environment variable NAVNET_SIM_DIR),
 * separated by File.pathSeparator, default ${user.home}/.pxconnect-sim/handheld1.
 * Connection events come on the link's dispatcher thread, never on the EDT: a new listener is told
 * about the handhelds already connected, and the "unplugged" markers are checked once a second.
 */
public class NavNetCommProxy implements ICommProxy
{
    private static final Logger LOG = Logger.getLogger(NavNetCommProxy.class.getName());

    /** Type codes of the TI-Nspire handhelds and the Lab Cradle */
    private static final byte[] SUPPORTED_TYPES = { 13, 14, 15, 16, 30, 31, 32 };

    private static NavNetCommProxy sInstance = null;

    private volatile List<SimulatedHandheld> mHandhelds = Collections.emptyList();
    /** Used on the dispatcher thread only */
    private final List<INodeConnectionListener> mListeners = new ArrayList<INodeConnectionListener>();
    private volatile ScheduledExecutorService mDispatcher = null;

    protected NavNetCommProxy()
    {
    }

    /**
     * Starts the link.
     *
     * @param appName name of the program using the link, for the log
     */
    public static void init(String appName, String logFolder, int logLevel, int options, Object reserved1, Object reserved2)
    {
        LOG.info("NavNet link started for " + appName);
        getInstance();
    }

    /**
     * @return the link, started on first use
     * @throws ExceptionInInitializerError with a NavNetInitException when a handheld folder cannot be set up
     */
    public static synchronized NavNetCommProxy getInstance()
    {
        if (sInstance == null)
        {
            String setting = System.getProperty("navnet.sim.dir", System.getenv("NAVNET_SIM_DIR"));
            List<File> folders = new ArrayList<File>();
            if (setting != null)
            {
                for (String folder : setting.split(File.pathSeparator))
                {
                    if (!folder.isBlank())
                    {
                        folders.add(new File(folder.trim()));
                    }
                }
            }
            if (folders.isEmpty())
            {
                folders.add(new File(System.getProperty("user.home"), ".pxconnect-sim" + File.separator + "handheld1"));
            }
            NavNetCommProxy proxy = new NavNetCommProxy();
            proxy.start(folders, false);
            sInstance = proxy;
        }
        return sInstance;
    }

    /**
     * Sets up the handhelds, starts the dispatcher and joins the CommProxyMux; does nothing once started.
     */
    synchronized void start(List<File> folders, boolean mock)
    {
        if (mDispatcher != null)
        {
            return;
        }
        List<SimulatedHandheld> handhelds = new ArrayList<SimulatedHandheld>();
        try
        {
            for (File folder : folders)
            {
                handhelds.add(new SimulatedHandheld(folder, mock));
            }
        }
        catch (IOException ex)
        {
            LOG.log(Level.SEVERE, "Cannot set up the handheld folders " + folders, ex);
            throw new ExceptionInInitializerError(new NavNetInitException(NavNetInitExceptionCause.NAVNET_SERVER_NOT_STARTED, ex));
        }
        mHandhelds = handhelds;
        mDispatcher = Executors.newSingleThreadScheduledExecutor(runnable ->
        {
            Thread thread = new Thread(runnable, "NavNet dispatcher");
            thread.setDaemon(true);
            return thread;
        });
        mDispatcher.scheduleWithFixedDelay(this::poll, 0, 1, TimeUnit.SECONDS);
        CommProxyMux.getInstance().addCommProxy(this);
    }

    /** Reports every handheld whose plugged state changed (dispatcher thread) */
    private void poll()
    {
        for (SimulatedHandheld handheld : mHandhelds)
        {
            boolean plugged = handheld.isPlugged();
            if (plugged != handheld.isConnected())
            {
                handheld.setConnected(plugged);
                for (INodeConnectionListener listener : mListeners)
                {
                    fire(listener, handheld.getId(), plugged);
                }
            }
        }
    }

    private static void fire(INodeConnectionListener listener, INodeID nodeID, boolean connected)
    {
        try
        {
            if (connected)
            {
                listener.nodeConnected(nodeID);
            }
            else
            {
                listener.nodeDisconnected(nodeID);
            }
        }
        catch (RuntimeException ex)
        {
            // the dispatcher must go on for the other listeners and later events
            LOG.log(Level.WARNING, "Node connection listener failed", ex);
        }
    }

    @Override
    public void addNodeConnectionListener(final INodeConnectionListener listener)
    {
        mDispatcher.execute(() ->
        {
            mListeners.add(listener);
            for (SimulatedHandheld handheld : mHandhelds)
            {
                if (handheld.isConnected())
                {
                    fire(listener, handheld.getId(), true);
                }
            }
        });
    }

    @Override
    public void removeNodeConnectionListener(final INodeConnectionListener listener)
    {
        mDispatcher.execute(() -> mListeners.remove(listener));
    }

    @Override
    public List<INodeID> getConnectedNodes()
    {
        List<INodeID> nodes = new ArrayList<INodeID>();
        for (SimulatedHandheld handheld : mHandhelds)
        {
            if (handheld.isConnected())
            {
                nodes.add(handheld.getId());
            }
        }
        return nodes;
    }

    @Override
    public byte[] getSupportedNodesTypeCodes()
    {
        return SUPPORTED_TYPES.clone();
    }

    /** @return the handheld, if it answers */
    private SimulatedHandheld handheld(INodeID nodeID) throws NodeNotResponsiveException
    {
        for (SimulatedHandheld handheld : mHandhelds)
        {
            if (handheld.getId().equals(nodeID) && handheld.isPlugged())
            {
                return handheld;
            }
        }
        throw new NodeNotResponsiveException(SimulatedHandheld.NOT_RESPONDING);
    }

    /** @return the node's information, read anew */
    @Override
    public INodeInfo getNodeInfo(INodeID nodeID) throws NodeNotResponsiveException, NodeCommException
    {
        return handheld(nodeID).loadInfo();
    }

    /** @return the node's information as last read, null for an unknown node */
    public INodeInfo getNodeInfoCached(INodeID nodeID)
    {
        for (SimulatedHandheld handheld : mHandhelds)
        {
            if (handheld.getId().equals(nodeID))
            {
                return handheld.cachedInfo();
            }
        }
        return null;
    }

    public boolean isDeviceStillResponsive(INodeID nodeID)
    {
        for (SimulatedHandheld handheld : mHandhelds)
        {
            if (handheld.getId().equals(nodeID))
            {
                return handheld.isPlugged();
            }
        }
        return false;
    }

    /** @return the folder of the user's documents */
    public String getUserDataPath(INodeID nodeID)
    {
        return "/";
    }

    /** Makes the handheld show that it is the one addressed (logged here) */
    public void identifyNode(INodeID nodeID, boolean identifyOn) throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID);
        LOG.info("Identify " + (identifyOn ? "on" : "off") + ": " + nodeID);
    }

    /**
     * Installs an OS; the handheld then restarts (disconnects, and connects again about 2 s later).
     */
    public void installOS(INodeID nodeID, String osFile, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        install(nodeID, osFile, listener, true);
    }

    /**
     * Installs a dictionary; the handheld then restarts, as after an OS install.
     */
    public void installDictionary(INodeID nodeID, String dictionaryFile, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        install(nodeID, dictionaryFile, listener, false);
    }

    private void install(INodeID nodeID, String file, IProgressListener listener, boolean os)
            throws NodeNotResponsiveException, NodeCommException
    {
        SimulatedHandheld handheld = handheld(nodeID);
        if (handheld.install(file, listener, os))
        {
            handheld.reboot();
            mDispatcher.execute(this::poll);
        }
    }

    /**
     * @param length bytes wanted: width*height*2 for a CX or CM, width*height/2 otherwise
     * @param area ignored: the whole screen is sent
     */
    public byte[] getDeviceDisplayDataArray(INodeID nodeID, int length, IProgressListener listener, Rectangle area)
            throws NodeNotResponsiveException, NodeCommException
    {
        return handheld(nodeID).screen(length);
    }

    public Vector<FileAttributesProxy> enumDirectory(INodeID nodeID, String path)
            throws NodeNotResponsiveException, NodeCommException
    {
        return handheld(nodeID).enumDirectory(path);
    }

    public FileAttributes getFileAttributes(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException
    {
        return handheld(nodeID).getFileAttributes(path);
    }

    public void copyFile(INodeID nodeID, String devSrc, String devDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).copyFile(devSrc, devDst, listener);
    }

    public void sendFile(INodeID nodeID, String hostSrc, String devDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).sendFile(hostSrc, devDst, listener);
    }

    public void getFile(INodeID nodeID, String devSrc, String hostDst, IProgressListener listener)
            throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).getFile(devSrc, hostDst, listener);
    }

    public void mkDir(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).mkDir(path);
    }

    public void deleteFileFromNode(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).deleteFile(path);
    }

    public void rmDir(INodeID nodeID, String path) throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).rmDir(path);
    }

    /**
     * @param newName the new last part of the path (newFullPath carries it)
     */
    public void rename(INodeID nodeID, String oldPath, String newName, String newFullPath)
            throws NodeNotResponsiveException, NodeCommException
    {
        handheld(nodeID).rename(oldPath, newFullPath);
    }

    /** Stops the dispatcher: no more connection events */
    public void shutdown()
    {
        if (mDispatcher != null)
        {
            mDispatcher.shutdownNow();
        }
    }
}
