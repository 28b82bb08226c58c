/*
 * Runs Rapport_Variants_VarScan2.main end to end on the example inputs and reads each written .xls
 * report back with POI to check its header block, variant table, cell locking, drop-down lists and
 * conditional formatting. Two tests call the static helpers isANumber, addValueWithCorrectType2
 * and getRunFolder directly. runMain builds the nine-argument command line, run points it at
 * example/input and a run-named output folder, and read opens the first sheet of id_Variants.xls;
 * report chains run and read. Each test gets its own temporary folder from the rule.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFSheetConditionalFormatting;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.Row;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the program as a user does, on the inputs of example/, and reads the written reports back.
 */
public class Rapport_Variants_VarScan2Test {

	/**
	 * Run folder name whose parts the header is expected to show: "150101" as the date,
	 * "000000000-A1B2C" as the flowcell, and the MiSeq label.
	 */
	private static final String MISEQ_RUN = "150101_M01234_0001_000000000-A1B2C";

	/**
	 * JUnit creates this folder before each test and deletes it afterwards, so no report outlives
	 * its test.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The argument order is fixed: run path, the values "0001", "D001" and "OPGA" that reappear in
	 * the header, the patient, NM and POL files, then the input and output folders.
	 */
	private void runMain(String runFolder, File inDir, File outDir) throws IOException {
		// The trailing slash is kept on purpose; runFolderIsTheLastPathSegment shows getRunFolder
		// still returns the last segment.
		Rapport_Variants_VarScan2.main(new String[]{"/data/runs/" + runFolder + "/", "0001", "D001", "OPGA",
				"example/patients.txt", "example/NM.txt", "example/POL.txt", inDir.getPath(), outDir.getPath()});
	}

	/** Runs main on example/input and returns the folder of the reports. */
	private File run(String runFolder) throws IOException {
		// Naming the output after the run keeps apart the three reports written when one test
		// calls report with different run folders.
		File out = new File(tmp.getRoot(), runFolder);
		runMain(runFolder, new File("example/input"), out);
		return out;
	}

	private HSSFSheet read(File out, String id) throws IOException {
		// Only the first sheet is read, and a missing report fails here with an IOException.
		FileInputStream in = new FileInputStream(new File(out, id + "_Variants.xls"));
		HSSFWorkbook wb = new HSSFWorkbook(in);
		// HSSFWorkbook has loaded the whole file by now, so the stream can be closed before the
		// sheet is used.
		in.close();
		return wb.getSheetAt(0);
	}

	private HSSFSheet report(String runFolder, String id) throws IOException {
		return read(run(runFolder), id);
	}

	/** The operator and first formula of each rule set on exactly the given range. */
	private String rules(HSSFSheet sheet, String range) {
		HSSFSheetConditionalFormatting cf = sheet.getSheetConditionalFormatting();
		StringBuilder found = new StringBuilder();
		for (int n = 0; n < cf.getNumConditionalFormattings(); n++) {
			HSSFConditionalFormatting f = cf.getConditionalFormattingAt(n);
			// Only formattings set on that single range match. For C4 this yields GE 20 then LE
			// 20, each followed by ';'.
			if (f.getFormattingRanges().length == 1 && f.getFormattingRanges()[0].formatAsString().equals(range)) {
				for (int r = 0; r < f.getNumberOfRules(); r++) {
					found.append(f.getRule(r).getComparisonOperation()).append(' ').append(f.getRule(r).getFormula1()).append(';');
				}
			}
		}
		return found.toString();
	}

	/**
	 * Throws if the row or cell was never created, which makes such a gap a test failure.
	 */
	private String text(HSSFSheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getStringCellValue();
	}

	private double number(HSSFSheet sheet, int row, int col) {
		return sheet.getRow(row).getCell(col).getNumericCellValue();
	}

	@Test
	public void batchWritesOneReportPerAnnExtractFile() throws IOException {
		File in = tmp.newFolder("in");
		Files.copy(new File("example/input/P1_S1.ann-extract").toPath(), new File(in, "P1_S1.ann-extract").toPath());
		// The upper-case extension, without a "_S" suffix, must still be picked up and produce P2.
		Files.copy(new File("example/input/P2_S2.ann-extract").toPath(), new File(in, "P2.ANN-EXTRACT").toPath());
		// The text file must be ignored.
		Files.copy(new File("example/input/notes.txt").toPath(), new File(in, "notes.txt").toPath());
		// Neither missing nor reports exists, so main has to create the whole path.
		File out = new File(tmp.getRoot(), "missing/reports");

		runMain(MISEQ_RUN, in, out);

		String[] written = out.list();
		// File.list gives no fixed order, so the names are sorted before comparing.
		Arrays.sort(written);
		assertArrayEquals(new String[]{"P1_Variants.xls", "P2_Variants.xls"}, written);
	}

	@Test
	public void reportHeaderComesFromPatientFileAndRunFolder() throws IOException {
		HSSFSheet sheet = report(MISEQ_RUN, "P1");

		assertEquals("P1", sheet.getSheetName());
		// Rows 3 and 4 of column C hold the two numbers from patients.txt, 12.5 and 1.8.
		assertEquals("P1", text(sheet, 2, 2));
		assertEquals(12.5, number(sheet, 3, 2), 0);
		assertEquals(1.8, number(sheet, 4, 2), 0);
		assertEquals("150101", text(sheet, 6, 2));
		assertEquals("OPGA", text(sheet, 6, 4));
		assertEquals("MiSeq", text(sheet, 7, 2));
		assertEquals("AB", text(sheet, 7, 4));
		assertEquals("000000000-A1B2C", text(sheet, 8, 2));
		assertEquals("0001", text(sheet, 9, 2));
		assertEquals("D001", text(sheet, 10, 2));
		assertEquals(ComparisonOperator.GE + " 20;" + ComparisonOperator.LE + " 20;", rules(sheet, "C4"));
		assertEquals(ComparisonOperator.LE + " 1.2;" + ComparisonOperator.GE + " 1.2;", rules(sheet, "C5"));
	}

	@Test
	public void sequencerLabelFollowsRunFolderName() throws IOException {
		// Each call runs main again with a different run folder name.
		assertEquals("MiSeq", text(report(MISEQ_RUN, "P1"), 7, 2));
		assertEquals("GAIIx", text(report("100101_HWI-EAS123_0001_FC12345", "P1"), 7, 2));
		assertEquals("NextSeq", text(report("170101_NB501234_0001_AHXXXXXXX", "P1"), 7, 2));
	}

	@Test
	public void variantTableKeepsOnlyReportableVariants() throws IOException {
		File out = run(MISEQ_RUN);
		HSSFSheet sheet = read(out, "P1");

		Row header = sheet.getRow(12);
		// getLastCellNum is one past the last index, so 12 means columns 0 to 11.
		assertEquals(12, header.getLastCellNum());
		for (int c = 0; c < 12; c++) {
			assertEquals(Rapport_Variants_VarScan2.enteteVarScan[c], header.getCell(c).getStringCellValue());
		}
		assertEquals("KRAS", text(sheet, 13, 0));
		assertEquals("2", text(sheet, 13, 1));
		assertEquals("25398284", text(sheet, 13, 2));
		assertEquals("NM_004985.4", text(sheet, 13, 3));
		assertEquals("c.35G>A", text(sheet, 13, 4));
		// The frequency text is copied as is: a comma here and a dot for P2's "35.5%".
		assertEquals("12,5%", text(sheet, 13, 5));
		assertEquals(875, number(sheet, 13, 6), 0);
		assertEquals(125, number(sheet, 13, 7), 0);
		// 875 + 125 = 1000, so the three counts add up on this row.
		assertEquals(1000, number(sheet, 13, 8), 0);
		assertEquals("p.Gly12Asp", text(sheet, 13, 9));
		assertEquals("TP53", text(sheet, 14, 0));
		assertEquals("PIK3CA", text(sheet, 15, 0));
		// the synonymous, "." and "1,5%" rows are left out
		assertNull(sheet.getRow(16));
		// One blank row separates the table from the comment label.
		assertEquals("Commentaire général: ", text(sheet, 17, 2));

		short grey = HSSFColor.GREY_25_PERCENT.index;
		// Fill alternates by row, with only the middle row grey, checked on the first column and
		// the interpretation column.
		for (int c : new int[]{0, 10}) {
			assertTrue(sheet.getRow(13).getCell(c).getCellStyle().getFillForegroundColor() != grey);
			assertEquals(grey, sheet.getRow(14).getCell(c).getCellStyle().getFillForegroundColor());
			assertTrue(sheet.getRow(15).getCell(c).getCellStyle().getFillForegroundColor() != grey);
		}

		HSSFSheet other = read(out, "P2");
		assertEquals("BRAF", text(other, 13, 0));
		assertEquals("35.5%", text(other, 13, 5));
		// the "1%" row is left out
		assertNull(other.getRow(14));
	}

	@Test
	public void interpretationIsTheOnlyEditableChoice() throws IOException {
		HSSFSheet sheet = report(MISEQ_RUN, "P1");

		assertTrue(sheet.getProtect());
		List<HSSFDataValidation> validations = sheet.getDataValidations();
		// One validation per variant row, in row order, so index r - 13 gives the validation for
		// row r.
		assertEquals(3, validations.size());
		for (int r = 13; r <= 15; r++) {
			assertTrue(sheet.getRow(r).getCell(9).getCellStyle().getLocked());
			assertFalse(sheet.getRow(r).getCell(10).getCellStyle().getLocked());
			assertFalse(sheet.getRow(r).getCell(11).getCellStyle().getLocked());

			HSSFDataValidation v = validations.get(r - 13);
			// POI rows are 0-based and A1 names are 1-based, so row 13 is K14.
			assertEquals("K" + (r + 1), v.getRegions().getCellRangeAddress(0).formatAsString());
			assertArrayEquals(new String[]{"Artefact", "POL probable", "POL Validé", "VSI", "RCP moléculaire", "Théranostique"},
					v.getValidationConstraint().getExplicitListValues());

			String k = "($K$" + (r + 1) + ")";
			// Operator 0 marks a formula rule. Each row A:L gets three, testing its absolute K
			// cell against the three values in this order.
			assertEquals("0 " + k + "=\"Théranostique\";0 " + k + "=\"RCP moléculaire\";0 " + k + "=\"VSI\";",
					rules(sheet, "A" + (r + 1) + ":L" + (r + 1)));
		}
		// TP53 c.215C>G is in the POL file under TP53; c.1633G>A is there under KRAS, not PIK3CA
		assertEquals("", text(sheet, 13, 10));
		assertEquals("POL probable", text(sheet, 14, 10));
		assertEquals("", text(sheet, 15, 10));
	}

	@Test
	public void numericTextIsStoredAsANumber() {
		// A standalone workbook, so the helper is tested without running main.
		Row row = new HSSFWorkbook().createSheet().createRow(0);
		String[] values = {"-3", "12,5", "0/1", "", "1.2"};
		// A comma decimal counts as a number, but "0/1" and the empty string do not.
		boolean[] numbers = {true, true, false, false, true};
		for (int i = 0; i < values.length; i++) {
			// The value itself is the assertion message, so a failure names the case.
			assertEquals(values[i], numbers[i], Rapport_Variants_VarScan2.isANumber(values[i]));
			Rapport_Variants_VarScan2.addValueWithCorrectType2(values[i], row, i);
		}
		assertEquals(-3, row.getCell(0).getNumericCellValue(), 0);
		assertEquals(12.5, row.getCell(1).getNumericCellValue(), 0);
		assertEquals("0/1", row.getCell(2).getStringCellValue());
		assertEquals("", row.getCell(3).getStringCellValue());
		assertEquals(1.2, row.getCell(4).getNumericCellValue(), 0);
	}

	@Test
	public void runFolderIsTheLastPathSegment() {
		assertEquals("b", Rapport_Variants_VarScan2.getRunFolder("a/b/"));
		// The result is the same with and without the trailing slash.
		assertEquals("b", Rapport_Variants_VarScan2.getRunFolder("a/b"));
	}
}
