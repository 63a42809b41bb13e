/*
 * Chooses and installs the Swing look and feel for the whole application, falling back to the
 * cross-platform one. The public constants give class names to pass to initialize, and the private
 * constructor leaves the class as static helpers only.
 */
package net.sourceforge.ralnetra.ui;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

public class SwingLookAndFeel {

    public static String LAF_METAL              = "javax.swing.plaf.metal.MetalLookAndFeel";
    public static String LAF_NIMBUS             = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
    public static String LAF_WINDOWS            = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";

    /**
     * These two are resolved once, when the class loads, from the running platform.
     */
    public static String LAF_CROSSPLATFORM      = UIManager.getCrossPlatformLookAndFeelClassName();
    public static String LAF_SYSTEM             = UIManager.getSystemLookAndFeelClassName();

    private SwingLookAndFeel() {}
    
    public static void initialize() {
        initialize(UIManager.getCrossPlatformLookAndFeelClassName());
    }

    public static void initialize(String lookAndFeelClassName) {
        try {
            // A requested name that matches no installed look and feel is replaced by the
            // cross-platform one; LAF_WINDOWS on a system without it is one example.
            String laf = UIManager.getCrossPlatformLookAndFeelClassName();
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                if (info.getClassName().equals(lookAndFeelClassName)) {
                    laf = lookAndFeelClassName;
                    break;
                }
            }
            // Components created before this call keep their old UI. On any failure the exception
            // is logged and the previous look and feel stays in place.
            UIManager.setLookAndFeel(laf);
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(SwingLookAndFeel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(SwingLookAndFeel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(SwingLookAndFeel.class.getName()).log(Level.SEVERE, null, ex);
        } catch (UnsupportedLookAndFeelException ex) {
            Logger.getLogger(SwingLookAndFeel.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
