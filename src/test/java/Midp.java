/*
 * Gives tests an in-process MIDP runtime. The emulator is built once per JVM, headless, with its
 * record stores kept in memory. Every reset call installs a new empty record store manager, so
 * each test sees no stores left behind by another.
 */
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test helper: a headless MicroEmulator whose record stores reset() starts anew in memory.
 */
public class Midp{

    private static Common emulator;

    public static void reset(){
        // The emulator is kept in a static field and built only on the first call; later calls
        // only replace the record stores.
        if(emulator==null){
            EmulatorContext context=new EmulatorContext(){
                // A display component with no user interface, so tests run without a window.
                // Input, device display and fonts come from the J2SE device classes.
                private DisplayComponent displayComponent=new NoUiDisplayComponent();
                private InputMethod inputMethod=new J2SEInputMethod();
                private DeviceDisplay deviceDisplay=new J2SEDeviceDisplay(this);
                private FontManager fontManager=new J2SEFontManager();
                public DisplayComponent getDisplayComponent(){ return displayComponent; }
                public InputMethod getDeviceInputMethod(){ return inputMethod; }
                public DeviceDisplay getDeviceDisplay(){ return deviceDisplay; }
                public FontManager getDeviceFontManager(){ return fontManager; }
                public InputStream getResourceAsStream(String name){ return Midp.class.getResourceAsStream(name); }
                // Requests to open platform URLs are refused.
                public boolean platformRequest(String url){ return false; }
            };
            List params=new ArrayList();
            // These options ask the emulator to keep record stores in memory rather than on disk.
            params.add("--rms");
            params.add("memory");
            emulator=new Common(context);
            emulator.initParams(params, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        }
        // This runs on every call, so record stores created earlier are gone afterwards.
        emulator.setRecordStoreManager(new MemoryRecordStoreManager());
    }
}
