/*
 * Runs Jetifier over every AAR path given on the command line, with one processor built once from
 * the default config and reused for each file. Each input is transformed into a sibling file with
 * a .jetified suffix, which is then renamed over the input.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** Build step: rewrites the android.support references of the given AARs to androidx (Jetifier), in place. */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                false, false, false, false, false, null);
        for (String path : args) {
            File in = new File(path), out = new File(path + ".jetified");
            Set<FileMapping> files = new HashSet<>();
            files.add(new FileMapping(in, out));
            processor.transform2(files, false, false);
            // If transform2 wrote no output, the input is left as it was. A failed rename throws,
            // which stops the run: later paths stay unprocessed and the .jetified file stays on
            // disk.
            if (out.exists() && !out.renameTo(in)) throw new IllegalStateException("cannot replace " + in);
        }
    }
}
