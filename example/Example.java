import it.zentera.infotracciati.FlowMaker;
import it.zentera.infotracciati.object.InfoTracciatiFlowIn;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.TreeMap;

/**
 * Example: Example layout.xml flow records.txt [flow records.txt ...]. Reads each file of records
 * with its flow of the layout, prints for each record its valid flag, its fields and the KO
 * property, and writes each valid record back.
 */
public class Example {

	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// args[0] is the layout; the remaining arguments are read as flow and file pairs, and a
		// last flow name with no file after it is skipped.
		for (int i = 1; i + 1 < args.length; i += 2) {
			FlowMaker flowMaker = new FlowMaker(args[0], args[i]);
			System.out.println("flow " + args[i]);
			for (String record : Files.readAllLines(Paths.get(args[i + 1]))) {
				InfoTracciatiFlowIn flowIn = flowMaker.generateFormattedFlowIn(record, true);
				// The raw TreeMap, hence the unchecked suppression, sorts fields by name so each
				// printed line has a stable order.
				System.out.println("  valid=" + flowIn.isValid() + " "
						+ new TreeMap(flowIn.getFieldsMap()) + " ko=" + flowIn.getKoPropertyName());
				if (flowIn.isValid()) {
					System.out.println("  written back: ["
							+ flowMaker.generateFormattedRecord(flowIn.getFieldsMap(), true) + "]");
				}
			}
		}
	}
}
