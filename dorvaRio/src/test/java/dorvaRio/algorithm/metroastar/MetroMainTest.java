/*
 * Runs MetroMain's main with standard output captured as UTF-8 text, and passes only if the
 * trimmed output ends with the success message.
 */
package dorvaRio.algorithm.metroastar;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class MetroMainTest {

    @Test
    public void everyPairOfStopsHasARoute() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            MetroMain.main(new String[0]);
        } finally {
            // Restored in finally, so a main that throws still leaves later tests printing to the
            // real console.
            System.setOut(out);
        }
        assertTrue(printed.toString("UTF-8").trim().endsWith("Working !! :)"));
    }
}
