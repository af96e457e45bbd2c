package com.ti.eps.pxconnect.gui.actions;

import static org.junit.Assert.assertEquals;

import com.ti.eps.pxconnect.Handhelds;
import com.ti.eps.pxconnect.app.PXConnectApp;
import com.ti.eps.pxconnect.app.PXDevice;
import com.ti.eps.pxconnect.util.ResourceManagement;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Install OS accepts only the OS file of the handheld's type (.tcc CX CAS, .tco CX, .tmc CM CAS, .tmo CM,
 * .tlo Lab Cradle), both when the file is given for the selected handheld (drop, update check) and when
 * it is given for a handheld's node (menu, External API). Accepted files only get as far as the
 * confirmation, which is declined here.
 */
public class OSFileTypeTest
{
	/**
	 * Parallel lists: the type at index i takes the extension at index i.
	 */
	private static final List<String> TYPES = Arrays.asList("15", "31", "16", "32", "13");
	private static final List<String> EXTENSIONS = Arrays.asList("tcc", "tco", "tmc", "tmo", "tlo");

	@Test
	public void acceptsOnlyTheOSFileOfTheHandheldType() throws Exception
	{
		String[] properties = new String[TYPES.size()];
		for (int i = 0; i < properties.length; i++)
		{
			// The name "type <code>" lets substring(5) below recover the code; "type " is 5
			// characters.
			properties[i] = "typeCode=" + TYPES.get(i) + "\nname=type " + TYPES.get(i);
		}
		File[] folders = Handhelds.setUp(properties);
		Handhelds.connect();
		String confirm = ResourceManagement.getRes().getString("SendFile.UpdateOSConsequence.Message");
		String refuse = ResourceManagement.getRes().getString("Error.DeviceInstallOS.WrongDeviceType");
		StringBuilder expected = new StringBuilder();
		StringBuilder accepted = new StringBuilder();
		for (PXDevice device : PXConnectApp.getInstance().enumerateConnectedDevices())
		{
			// Makes the device the selected handheld, which installOS(path) without a node uses.
			PXConnectApp.getInstance().connect(device);
			String type = device.getDeviceInfo().getDeviceName().substring(5);
			expected.append(type).append(':');
			accepted.append(type).append(':');
			for (String ext : EXTENSIONS)
			{
				File os = new File(folders[0].getParentFile(), "os." + ext);
				Files.write(os.toPath(), new byte[10]);
				// Both ways must agree: for type 15 the line reads "15:YY-------- ".
				expected.append(TYPES.indexOf(type) == EXTENSIONS.indexOf(ext) ? "YY" : "--");
				for (int way = 0; way < 2; way++)
				{
					final boolean forNode = (way == 1);
					// One answer, 1, is queued per attempt so the confirmation is declined.
					// Clearing drops an answer a refusal left unused.
					Handhelds.ANSWERS.clear();
					Handhelds.ANSWERS.add(1);
					// Only this attempt's messages count, and exactly one is expected; anything
					// else gives "?".
					int before = Handhelds.SHOWN.size();
					Dialogs.onEdt(() ->
					{
						if (forNode)
						{
							InstallOSAction.installOS(os.getPath(), device.getINodeID());
						}
						else
						{
							InstallOSAction.installOS(os.getPath());
						}
						return null;
					});
					List<String> shown = Handhelds.SHOWN.subList(before, Handhelds.SHOWN.size());
					accepted.append(shown.equals(Arrays.asList(confirm)) ? "Y"
							: shown.equals(Arrays.asList(refuse)) ? "-" : "?");
				}
			}
			expected.append(' ');
			accepted.append(' ');
		}
		assertEquals(expected.toString(), accepted.toString());
		for (File folder : folders)
		{
			// Every attempt was declined or refused, so no handheld got an installed file.
			assertEquals(false, new File(folder, "installed").exists());
		}
	}
}
