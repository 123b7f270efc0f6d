/*
 * Checks that UiService, loaded as an OSGi bundle from target/classes, serves 16×16 icons: by its
 * IMAGE_CONTROLS_ADD constant, by the short name "add", and through getImage. The framework is
 * stopped in finally, so a failed assertion does not leave it running.
 */
package dradelia.model.ui.service;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Map;
import java.util.ServiceLoader;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;

public class UiServiceBundleTest {

	@Test
	public void iconsComeFromTheBundlesIconsFolder() throws Exception {
		Framework framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, "target/osgi",
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
				Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "org.eclipse.swt,org.eclipse.swt.graphics,org.eclipse.swt.layout,org.eclipse.swt.widgets,"
						+ "org.eclipse.jface.resource,org.eclipse.jface.viewers,org.eclipse.core.runtime;common=split"));
		framework.start();
		try {
			Bundle bundle = framework.getBundleContext().installBundle("reference:file:" + new File("target/classes").getAbsolutePath());
			Class<?> service = bundle.loadClass(UiService.class.getName());
			// The constants are read from the bundle's copy of the class, so the names match what
			// that copy expects.
			String add = (String) service.getField("IMAGE_CONTROLS_ADD").get(null);
			String remove = (String) service.getField("IMAGE_CONTROLS_REMOVE").get(null);
			for (Object icon : new Object[] {
					service.getMethod("getIcon", String.class).invoke(null, add),
					service.getMethod("getIcon", String.class).invoke(null, "add"),
					service.getMethod("getImage", String.class).invoke(null, remove)}){
				// Zoom 100 asks for the image at its unscaled size, so the checks read the icon
				// files' own 16×16 size.
				ImageData data = ((ImageDescriptor) icon).getImageData(100);
				assertEquals(16, data.width);
				assertEquals(16, data.height);
			}
		} finally {
			framework.stop();
			// Waits up to ten seconds for the framework to shut down before the test returns.
			framework.waitForStop(10000);
		}
	}

}
