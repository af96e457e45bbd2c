package com.ti.eps.pxconnect.util.webUpdate;

import java.util.Properties;
import java.util.logging.Level;

/**
 * This class sets up the HTTP proxy used by the upgrade connections.
 */
public class UpgradeProxy extends SwUpgradeHandler
{
	/**
	 * Upgrade the proxy.
	 */
	public static void upgradeProxy()
	{
		String aProxy;
		
		String curLabel = "";
		
		aProxy = curLabel;
		
		aProxy = System.getProperty("upgrade.proxy"); // "host:port", none by default
		
		if (aProxy != null)
		{
			LOG.log(
				Level.INFO,
				"Found proxy env var set to [" + aProxy + "]");
			
			// The value must split into exactly two parts: "proxy:8080" gives host "proxy" and
			// port 8080. A value with a scheme or extra colons is rejected.
			final String[] proxyData = aProxy.split(":");
			
			if (proxyData.length == 2)
			{
				try
				{
					/* Create Proxy host and port*/
					
					final String proxyHost = proxyData[0];
					
					// A non-numeric port throws NumberFormatException, which the catch below logs,
					// and then no property is set.
					final Integer proxyPort = new Integer(proxyData[1]);
					
					if ((proxyHost != null) && (proxyPort != null))
					{
						/*	Set up for the Java based HTTP connections */
						
						final Properties properties = System.getProperties();
						
						// These are JVM-wide system properties, so every later java.net HTTP
						// connection uses this proxy, not only the upgrade ones.
						properties.put(
							"proxySet",
							"true");
						
						properties.put(
							"http.proxyHost",
							proxyHost);
						
						properties.put(
							"http.proxyPort",
							proxyPort.toString());
					}
				}
				catch (final Exception e)
				{
					LOG.log(
						Level.SEVERE,
						"Proxy env var found, but an exception was caught while parsing it: " + e.getMessage());
				}
			}
			else
			{
				LOG.log(
					Level.INFO,
					"Invalid proxy var format..., expecting proxyServer:portNumber");
			}
		}
		else
		{
			LOG.log(
				Level.INFO,
				"No proxy info set...");
		}
	}
}

//end of file
