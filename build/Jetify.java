/*
 * Reads the command-line arguments as input and output file pairs, collects them into a set of
 * mappings, and passes the whole set in one call to a Jetifier processor built from the default
 * config.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * Rewrites support-library AARs to AndroidX, as the Android build does: java Jetify.java IN OUT [IN OUT ...].
 */
public class Jetify {
    public static void main(String[] args) {
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        Set<FileMapping> mappings = new HashSet<>();
        // Arguments are taken two at a time, so an odd last argument is skipped: with three
        // arguments, i=0 maps args[0] to args[1], then i=2 fails 2+1<3.
        for (int i = 0; i + 1 < args.length; i += 2) {
            mappings.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        processor.transform2(mappings, true, false);
    }
}
