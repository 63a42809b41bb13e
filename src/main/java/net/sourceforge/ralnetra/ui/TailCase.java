/*
 * Holds one file to monitor, with its delay and from-end flag fixed at construction, plus a
 * running flag that can change.
 */
package net.sourceforge.ralnetra.ui;

import java.io.File;

public class TailCase {

    private final File m_file;
    private final long m_delay;
    private final boolean m_end;
    private boolean m_running = false;

    public TailCase(File file) {
        // Defaults to a delay of 1000 and monitoring from the end.
        this(file, 1000, true);
    }

    public TailCase(TailCase properties) {
        // Copies only the file, delay and end flag, so the copy starts out not running.
        this(properties.getFile(), properties.getDelay(), properties.isEnd());
    }

    public TailCase(File file, long delay, boolean end) {
        m_file = file;
        m_delay = delay;
        m_end = end;
    }

    public long getDelay() {
        return m_delay;
    }

    public File getFile() {
        return m_file;
    }

    public boolean isEnd() {
        return m_end;
    }

    public boolean isRunning() {
        return m_running;
    }

    public void setRunning(boolean running) {
        m_running = running;
    }

}
