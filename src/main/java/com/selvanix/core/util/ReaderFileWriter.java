package com.selvanix.core.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Copies every character from the given reader into the file, overwriting it, as a Runnable so the
 * copy can run on another thread. Any I/O error is printed and ends the copy.
 */
final class ReaderFileWriter implements Runnable {

    final BufferedReader  reader;
    final File            file;

    ReaderFileWriter(File file, BufferedReader reader) {
        this.file = file;
        this.reader = reader;
    }

    @Override
    public void run() {
        try {
            FileOutputStream writer = new FileOutputStream(file);
            int c;
            while ((c = reader.read()) != -1) {
                // write(int) keeps only the low eight bits of each char. The reader is left open
                // for its owner to close.
                writer.write(c);
            }
            writer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
