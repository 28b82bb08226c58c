/*
 * Builds one protected Excel .xls variant report for each file ending in ".ann-extract" in an
 * input folder. main reads three tab-separated lookup files into maps: patient quantity, quality
 * and operator keyed by id, gene to NM, and variant to gene and interpretation. It then hands each
 * input file and the same maps to writeWorkbook. writeWorkbook fills a header block from the file
 * name, the run folder name and the patient maps. It then reads the file, where the first line
 * names the columns and every later line goes to writeVarScan2var, which filters it and may append
 * one row. Finally it stripes and formats the rows, sizes the columns, adds a bordered comment box
 * and writes <patient>_Variants.xls.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import org.apache.poi.hssf.usermodel.DVConstraint;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataValidation;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.ComparisonOperator;
import org.apache.poi.ss.usermodel.ConditionalFormattingRule;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.FontFormatting;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.PatternFormatting;
import org.apache.poi.ss.usermodel.PrintSetup;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.SheetConditionalFormatting;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellRangeAddressList;

/**
 * Has only static members, so no state is kept between report files; each call to writeWorkbook
 * builds its own workbook and styles.
 */
public class Rapport_Variants_VarScan2 {
	/**
	 * These are twelve columns, A to L. The header, styling and width loops, the comment box and
	 * writeVarScan2var follow this length. Columns 10 and 11 are assumed to be interpretation and
	 * comment.
	 */
	public static String[] enteteVarScan = {
		"Gene","Exon","g.","NM","Variation détectée","Balance\nAllélique","Ref\nCount","Alt\nCount","Profondeur","Effet\nprotéique","Interprétation","Commentaire"
		};

/**
 * Reads nine positional arguments; with fewer, the first missing index throws
 * ArrayIndexOutOfBoundsException before any file is read.
 */
public static void main(String[] args) throws IOException {

//9 arguments attendus
	String runFolderPath = args[0];		//dossier de sortie du run
	String RunGaNumber= args[1];		//numero du run sequencage
	String RunDiagNumber = args[2];		//numero du run Diag
	String OpGa = args[3];				//operateur GA
	String patientfileArg = args[4];	//fichier patient (id, qte ADN, qualite ADN, operateur)
	String NMfileArg = args[5];			//fichier gene / NM
	String POLfileArg = args[6];		//fichier POL (gene, variant, interpretation)
	String inDir = args[7];				//path du dossier d'entree
	String outDir = args[8];			//path du dossier de sortie des rapports
	
//fichier contenant les infos patient
	File patientfile = new File(patientfileArg);
	// Each patient line needs at least four tab-separated fields (id, quantity, quality,
	// operator), or indexing throws; a blank line splits to a single empty field and also throws.
	// If an id repeats, its last line wins in all three maps.
	List<String> FilePatient = readFile(patientfile);
	HashMap<String, String> PatientQTE_Map = new HashMap<String,String>();
	HashMap<String, String> PatientQUAL_Map = new HashMap<String,String>();
	HashMap<String, String> PatientOp_Map = new HashMap<String,String>();
	for(int n1 = 0 ; n1 < FilePatient.size(); n1++){
		String [] Patient = FilePatient.get(n1).split("\t");
		PatientQTE_Map.put(Patient[0],Patient[1]);
		PatientQUAL_Map.put(Patient[0],Patient[2]);
		PatientOp_Map.put(Patient[0],Patient[3]);
	}
	
//fichier contenant les infos liées aux gènes pour chaque NM
	File NMfile = new File(NMfileArg);
	// geneList keeps every first column in file order, duplicates included, while NM_Map keeps
	// only the last NM seen for a gene.
	List<String> NMgene = readFile(NMfile);
	ArrayList<String> geneList = new ArrayList<String>();
	HashMap<String, String> NM_Map = new HashMap<String,String>();
	for(int n2 = 0 ; n2 < NMgene.size(); n2++){
		String [] NMref = NMgene.get(n2).split("\t");
		geneList.add(NMref[0]);
		NM_Map.put(NMref[0],NMref[1]);
	}
	
//fichier contenant les POL (gene variant interpretation)
	File POLfile = new File(POLfileArg);
	List<String> FilePOL = readFile(POLfile);
	HashMap<String, String> GenePOL_Map = new HashMap<String,String>();
	HashMap<String, String> InterprPOL_Map = new HashMap<String,String>();
	for(int n3 = 0 ; n3 < FilePOL.size(); n3++){
		String [] POL = FilePOL.get(n3).split("\t");
		// Both POL maps are keyed by the variant text in the second column, not by the gene. When
		// two lines share the same variant text, only the last line's gene and interpretation are
		// kept.
		GenePOL_Map.put(POL[1],POL[0]);
		InterprPOL_Map.put(POL[1],POL[2]);
	}
	
//dossier contenant les fichiers .ann-extract
	File inputDir = new File(inDir);
			
	if (inputDir!=null){
		// The match ignores case, so ".ANN-EXTRACT" also passes. If the path is not a readable
		// directory, listFiles returns null and reports.length below throws NullPointerException.
		File[] reports = inputDir.listFiles( new FilenameFilter() { 
	         public boolean accept( File dir, String name ) { 
	            return name.toLowerCase().endsWith(".ann-extract"); }
	    } );
		System.out.println(reports);
    	for (int i=0; i< reports.length;i++) {
    		// Files are handled one after another with the same read-only maps. There is no catch,
    		// so an exception on one file stops the files after it.
    		writeWorkbook(reports[i], runFolderPath, NM_Map, geneList, RunDiagNumber, RunGaNumber, OpGa, PatientQTE_Map, PatientQUAL_Map, PatientOp_Map, GenePOL_Map, InterprPOL_Map, outDir);
    	}
    }
}

	/**
	 * Works in a fixed order: header rows, then variant rows, then striping and per-row
	 * formatting, column widths, the comment box, and the write. The striping loop relies on the
	 * variant rows being the only rows past row 12 when it runs.
	 */
	private static void writeWorkbook(File file,String runFolderPath, HashMap<String,String> nM_Map, ArrayList<String> geneList,
			String runDiagNumber, String runGaNumber, String opGa, HashMap<String,String>patientQTE_Map, HashMap<String,String> patientQUAL_Map,
			HashMap<String,String> patientOp_Map, HashMap<String,String> genePOL_Map, HashMap<String,String> interprPOL_Map, String outDir) throws IOException {
		
		// Each style is created once per workbook and shared by many cells; all later styling
		// picks from these objects.
		HSSFWorkbook wb = new HSSFWorkbook();
		HSSFCellStyle BoldFont = setBoldStyle(wb);
		HSSFCellStyle AlignRight = setAlignRight(wb);
		HSSFCellStyle AlignLeft = setAlignLeft(wb);
		CellStyle styleUnlocked = setstyleUnlocked(wb);
		HSSFCellStyle HeaderFont = setHeaderStyle(wb);
		CellStyle cellWhite = setStyleWhite(wb);
		HSSFCellStyle CellGrey = setStyleGrey(wb);
		CellStyle CellGreyUnlocked = setStyleGreyUnlocked(wb);
		CellStyle LeftTop = setborderLeftTop(wb);
		CellStyle Top = setborderTop(wb);
		CellStyle TopRight = setborderTopRight(wb);
		CellStyle Left = setborderLeft(wb);
		CellStyle Right = setborderRight(wb);
		CellStyle LeftBottom = setborderLeftBottom(wb);
		CellStyle Bottom = setborderBottom(wb);
		CellStyle BottomRight = setborderBottomRight(wb);
		CellStyle NoBorder = setborderNoBorder(wb);
		
		// Splits the file name on underscores and dots, and the first field is the patient id. For
		// example, "P12_run.ann-extract" gives "P12", which becomes the sheet name, the key for
		// the three patient maps and the start of the output file name.
		String[] nomFichSplit = file.getName().split("_|\\.");
		String runFolder = getRunFolder(runFolderPath);
		// Field 0 of the run folder name is written as the run date, and field 3 is written as the
		// flowcell.
		String[] runFolderSplit = runFolder.split("_");
		
		String seq = runFolderSplit[3].contains("-") ? "MiSeq" : "GAIIx|NextSeq";
		if(seq.equals("GAIIx|NextSeq")){
			seq = runFolderSplit[1].contains("-") ? "GAIIx" : "NextSeq";
		}
		// The sequencer label written to the sheet is set above. It is "MiSeq" when the fourth
		// underscore-separated field of the run folder name contains a hyphen, otherwise "GAIIx"
		// when the second field contains one, otherwise "NextSeq".
		// The run folder name needs at least four such fields, or index 3 throws.
		
		Sheet sheet = wb.createSheet(nomFichSplit[0]);
		// Protecting the sheet makes every cell read-only except those whose style calls
		// setLocked(false). Those are the interpretation and comment cells of variant rows and the
		// two bordered boxes.
		sheet.protectSheet("diagNGS");
		
		PrintSetup print = sheet.getPrintSetup();
		print.setPaperSize(PrintSetup.A4_PAPERSIZE);
		print.setLandscape(true);
		// Prints landscape on A4 at 75 percent, and the margins below are in inches.
		print.setScale((short) 75);
		
		sheet.setMargin(Sheet.RightMargin, 0.1 );
		sheet.setMargin(Sheet.LeftMargin, 0.2);
		sheet.setMargin(Sheet.TopMargin, 0.3);
		sheet.setMargin(Sheet.BottomMargin, 0.1);
			
		// Row and column indices are zero-based. Rows 1, 5 and 11 are left empty as spacing.
		Row header = sheet.createRow(0);
		header.createCell(0).setCellValue("Rapport de Variants");
		header.getCell(0).setCellStyle(BoldFont);	
		
		Row header1 = sheet.createRow(2);
		header1.createCell(1).setCellValue("Patient: ");
		header1.getCell(1).setCellStyle(AlignRight);
		header1.createCell(2).setCellValue(nomFichSplit[0]);
		header1.getCell(2).setCellStyle(BoldFont);
		
		Row header3 = sheet.createRow(3);
		header3.createCell(1).setCellValue("Quantité ADN: ");
		header3.getCell(1).setCellStyle(AlignRight);
		// A patient id missing from the map passes null to isANumber, which throws
		// NullPointerException on s.length(). A numeric quantity is stored as a number so the
		// conditional rules below compare it as one.
		addValueWithCorrectType2(patientQTE_Map.get(nomFichSplit[0]), header3, 2);
		// "C4" is row 3, column 2: the same cell the quantity was just written to.
		String plageQTE="C4";
		CellRangeAddress[] regionQTE = new CellRangeAddress[]{ CellRangeAddress.valueOf(plageQTE)};
		addConditionalFormattingQTE(sheet, regionQTE);
		// addValueWithCorrectType2 has just created cell 2, so getCell(2) returns it rather than
		// null.
		header3.getCell(2).setCellStyle(AlignLeft);
		
		Row header4 = sheet.createRow(4);
		header4.createCell(1).setCellValue("Qualité ADN: ");
		header4.getCell(1).setCellStyle(AlignRight);
		addValueWithCorrectType2(patientQUAL_Map.get(nomFichSplit[0]), header4, 2);
		// "C5" is row 4, column 2, which holds the quality value written just above.
		String plageQUAL="C5";
		CellRangeAddress[] regionQUAL = new CellRangeAddress[]{ CellRangeAddress.valueOf(plageQUAL)};
		addConditionalFormattingQUAL(sheet, regionQUAL);
		header4.getCell(2).setCellStyle(AlignLeft);
				
		Row header6 = sheet.createRow(6);
		header6.createCell(1).setCellValue("Date Run: ");
		header6.getCell(1).setCellStyle(AlignRight);
		header6.createCell(2).setCellValue(runFolderSplit[0]);
		header6.createCell(3).setCellValue("Opér. Seq: ");
		header6.getCell(3).setCellStyle(AlignRight);
		header6.createCell(4).setCellValue(opGa);
		
		Row header7 = sheet.createRow(7);
		header7.createCell(1).setCellValue("Séquenceur: ");
		header7.getCell(1).setCellStyle(AlignRight);
		header7.createCell(2).setCellValue(seq);
		header7.createCell(3).setCellValue("Opér. S. Prep: ");
		header7.getCell(3).setCellStyle(AlignRight);
		header7.createCell(4).setCellValue(patientOp_Map.get(nomFichSplit[0]));
				
		Row header8 = sheet.createRow(8);
		header8.createCell(1).setCellValue("Flowcell: ");
		header8.getCell(1).setCellStyle(AlignRight);
		// Uses the same fourth field of the run folder name that decided whether the sequencer is
		// MiSeq.
		header8.createCell(2).setCellValue(runFolderSplit[3]);
		
		Row header9 = sheet.createRow(9);
		header9.createCell(1).setCellValue("n°Run Seq: ");
		header9.getCell(1).setCellStyle(AlignRight);
		header9.createCell(2).setCellValue(runGaNumber);
				
		Row header10 = sheet.createRow(10);
		header10.createCell(1).setCellValue("n°Run Diag: ");
		header10.getCell(1).setCellStyle(AlignRight);
		header10.createCell(2).setCellValue(runDiagNumber);
		header10.getCell(2).setCellStyle(BoldFont);
		// Draws an empty box over columns E to J of rows 10 and 11, as seen in Excel, next to the
		// run numbers. Its border styles are unlocked, so the box stays editable in the protected
		// sheet.
		header9.createCell(3).setCellValue("Interprétation: ");
		header9.getCell(3).setCellStyle(AlignRight);
		header9.createCell(4).setCellValue("");
		header9.getCell(4).setCellStyle(LeftTop);
		header9.createCell(5).setCellValue("");
		header9.getCell(5).setCellStyle(Top);
		header9.createCell(6).setCellValue("");
		header9.getCell(6).setCellStyle(Top);
		header9.createCell(7).setCellValue("");
		header9.getCell(7).setCellStyle(Top);
		header9.createCell(8).setCellValue("");
		header9.getCell(8).setCellStyle(Top);
		header9.createCell(9).setCellValue("");
		header9.getCell(9).setCellStyle(TopRight);
		header10.createCell(4).setCellValue("");
		header10.getCell(4).setCellStyle(LeftBottom);
		header10.createCell(5).setCellValue("");
		header10.getCell(5).setCellStyle(Bottom);
		header10.createCell(6).setCellValue("");
		header10.getCell(6).setCellStyle(Bottom);
		header10.createCell(7).setCellValue("");
		header10.getCell(7).setCellStyle(Bottom);
		header10.createCell(8).setCellValue("");
		header10.getCell(8).setCellStyle(Bottom);
		header10.createCell(9).setCellValue("");
		header10.getCell(9).setCellStyle(BottomRight);
	
		// Row 12 holds the column headers. Because it is the last row created before the file is
		// read, the first kept variant lands on row 13.
		Row row12 = sheet.createRow(12);
			
		int i;
		// HeaderFont wraps text, so the "\n" in labels such as "Ref\nCount" breaks them onto two
		// lines.
		for (i = 0; i < enteteVarScan.length; i++) {
			row12.createCell(i).setCellValue(enteteVarScan[i]);
			row12.getCell(i).setCellStyle(HeaderFont);
			// Row height is in twentieths of a point, so 750 is 37.5 points, enough for the
			// two-line labels.
			row12.setHeight((short) 750);
			}
		
		// The keys array from the first line is passed to every later call. writeVarScan2var
		// renames the genotype key inside it, and that rename stays for the following lines. A
		// file with only a header line adds no variant rows, so the striping loop below runs zero
		// times.
		Scanner scanner = new Scanner(file);
		int ligne = 0;
		String[] keys = null;
		while (scanner.hasNextLine()) {
			String line = scanner.nextLine();
			ligne++;
			if(ligne == 1){
				keys = line.split("\t");
			}else{
				// A blank line splits to one empty field. If the header has more than one column,
				// writeVarScan2var then throws when it reads values[1].
				writeVarScan2var(keys,line, nomFichSplit, geneList,wb, sheet, enteteVarScan, genePOL_Map, interprPOL_Map);
			}
		}
		scanner.close();
		
		// This loop must run before the general-comment rows are added below, because it calls
		// getCell on columns 0 to 11 of every row after the header, and those later rows have no
		// cell 0. Every variant row has all twelve cells because writeVarScan2var creates them. Row
		// 13 is the first variant row. Even row numbers get grey, odd ones white.
		for (int r = 13; r < sheet.getLastRowNum()+1; r++){
			// Every row from 13 to the last one exists, because writeVarScan2var appends with no
			// gaps and skipped lines create no row.
			Row row = sheet.getRow(r);
			int rowNum=row.getRowNum();
			for(i=0; i<enteteVarScan.length; i++){
				if(i<10){
					// Columns 0 to 9 get locked styles, so they are read-only; columns 10 and 11
					// get unlocked ones that stay editable.
					Boolean isEven = rowNum % 2 == 0;
					if (isEven == true) {
						row.getCell(i).setCellStyle(CellGrey);
					} else {
						row.getCell(i).setCellStyle(cellWhite);
					}
				}else{
					Boolean isEven = rowNum % 2 == 0;
					if (isEven == true) {
						row.getCell(i).setCellStyle(CellGreyUnlocked);
					} else {
						row.getCell(i).setCellStyle(styleUnlocked);
					}
					// Adds the formatting rules once per row, on the first unlocked column. Each
					// rule points at its own row's K cell.
					if (i==10){
						// Converts to Excel's one-based rows. For rowNum 13 this gives "A14:L14",
						// and r is 14, so the rules test $K$14, that row's interpretation cell.
						String plage = "A" + (rowNum+1) + ":L" + (rowNum+1);
						CellRangeAddress[] region = new CellRangeAddress[]{ CellRangeAddress.valueOf(plage)};
						addConditionalFormattingMUT(sheet,rowNum+1,region);					
					}
				}
			}
			// 500 twentieths of a point is 25 points, which is taller than the 18 points set when
			// the row was created.
			row.setHeight((short) 500);
		}
			
		// Widths are in 1/256 of a character: 2500 is about 9.8 characters, 1510 about 5.9, 5000
		// about 19.5 and 15000 about 58.6.
		for (int s = 0 ; s < enteteVarScan.length ; s++){
			if(s==1){
				sheet.setColumnWidth(s, 1510);
			}else if(s==0){
				sheet.setColumnWidth(s, 2500);
			}else if(s==10){
				sheet.setColumnWidth(s, 5000);
			}else if(s==11){
				sheet.setColumnWidth(s, 15000);
			}else{
				// autoSizeColumn measures every cell already in the column, header block labels
				// included. It runs before the comment box rows exist, so those rows do not affect
				// the widths.
				sheet.autoSizeColumn(s);
			}
		}
					
		// Leaves one empty row after the last row. With no variants the last row is 12, so the
		// label goes on row 14; with the last variant on row 20 it goes on row 22.
		Row rowLibre = sheet.createRow(sheet.getLastRowNum()+2);
		rowLibre.createCell(2).setCellValue("Commentaire général: ");
		rowLibre.getCell(2).setCellStyle(AlignRight);
								
		// Appends the four rows just below the label. Row +1 gets the top border, row +4 the
		// bottom border, and rows +2 and +3 only the side borders.
		for(int rc=0; rc<4; rc++){
			Row rowLibre2 = sheet.createRow(sheet.getLastRowNum()+1);
			// Starts at column 1, so column A stays outside the box. Every cell first gets the
			// unlocked NoBorder style, so the inside of the box can be typed in.
			for(int ic = 1; ic < enteteVarScan.length; ic++){
				rowLibre2.createCell(ic).setCellStyle(NoBorder);
				if(rowLibre2.getRowNum()==rowLibre.getRowNum()+1){
					if(ic==1){
						rowLibre2.getCell(ic).setCellStyle(LeftTop);
					}else if(ic==11){
						rowLibre2.getCell(ic).setCellStyle(TopRight);
					}else{
						rowLibre2.getCell(ic).setCellStyle(Top);
					}
				}else if(rowLibre2.getRowNum()==rowLibre.getRowNum()+4){
					if(ic==1){
						rowLibre2.getCell(ic).setCellStyle(LeftBottom);
					}else if(ic==11){
						rowLibre2.getCell(ic).setCellStyle(BottomRight);
					}else{
						rowLibre2.getCell(ic).setCellStyle(Bottom);
					}
				}else{
					if(ic==1){
						rowLibre2.getCell(ic).setCellStyle(Left);
					}else if(ic==11){
						rowLibre2.getCell(ic).setCellStyle(Right);
					}
				}
			}
		}
		System.out.println("\tOutput: "+nomFichSplit[0]+"_Variants.xls");
//		writing the document
		if(!new File(outDir).exists()){
			new File(outDir).mkdirs();
		}
		FileOutputStream fileOut = new FileOutputStream(outDir+"/"+nomFichSplit[0]+"_Variants.xls");
		wb.write(fileOut);
		fileOut.close();
		
	}

	/**
	 * Turns one tab-separated data line into a map from column name to value. It drops synonymous
	 * or "." coding effects and allelic balance under 2 percent, then appends one row and attaches
	 * the interpretation drop-down. A kept line always gets all twelve cells, which the striping
	 * loop in writeWorkbook depends on.
	 */
	private static void writeVarScan2var(String[] keys, String line, String[] nomFichSplit, ArrayList<String> geneList, 
			Workbook wb, Sheet sheet, String[] enteteVarScan2, HashMap<String,String> genePOL_Map, HashMap<String,String> interprPOL_Map) {
	
        HashMap<String, String> value_Map = new HashMap<String,String>();
        // split drops trailing empty fields. A line whose last columns are empty has fewer values
        // than keys, and values[k] then throws ArrayIndexOutOfBoundsException.
        String[] values = line.split("\t");
        for(int k = 0; k < keys.length; k++){
        	// The header "GT (<patient id>)" is renamed to plain "GT" in the shared keys array, so
        	// later lines find "GT" already in place.
        	if(keys[k].equals("GT ("+ nomFichSplit[0] +")")){
        		keys[k] = "GT";
        	}
        	value_Map.put(keys[k], values[k]);
        }   
        
      // 	exclusion mutations silencieuses      //exclusion AB<2%
        String codingEffect = value_Map.get("codingEffect");
        // If the file has no "codingEffect" column, the value is null and equals throws
        // NullPointerException.
        if (!codingEffect.equals(".")) {
	        if(!codingEffect.equals("synonymous")){
	        	
	        String gene = value_Map.get("gene");
	        String Exon = value_Map.get("exon");
	        String gPos1 = value_Map.get("gDNAstart");
	        String cNomen = value_Map.get("cNomen");
	        // cNomen must hold a colon. For example, "NM_x:c.35G>A" gives NM "NM_x" and variant
	        // "c.35G>A". Without a colon, index 1 throws; any parts after a second colon are
	        // ignored.
	        String[] cNomens = cNomen.split(":");
	        String NM = cNomens[0];
	        String varDetec = cNomens[1];
	        String BalAll = value_Map.get("FREQ (TUMOR)");
	        // Allelic balance arrives as a percentage with a decimal comma or dot. "12,5%" and
	        // "12.5%" give 12.5 and the row is kept; "1%" gives 1 and the row is dropped.
	        String[] BalAlls = BalAll.split("%");
	        if(BalAlls[0].contains(",") || BalAlls[0].contains(".")){
			    Float AB = Float.parseFloat(BalAlls[0].replace(',','.'));
		   	    if(AB<2){
			    return;
		        }
	        }else{
			    // For a whole-number balance, "2%" gives 2 and is kept, since only values below 2
			    // are dropped. Text that is not a whole number throws NumberFormatException.
			    Long AB = Long.parseLong(BalAlls[0]);
			        if(AB<2){
			        return;
				}
	        } 
	      
	        String RefCount = value_Map.get("RD (TUMOR)");
	        String AltCount = value_Map.get("AD (TUMOR)");
	        String Profondeur = value_Map.get("DP (TUMOR)");
	        String Effetproteique = value_Map.get("pNomen");
	     
	        // Appends right after the current last row, so kept variants are numbered 13, 14 and
	        // so on, with no gaps for skipped lines.
	        Row row = sheet.createRow(sheet.getLastRowNum()+1);
	        row.setHeight((short) 360);

	        row.createCell(0).setCellValue(gene);
	        row.createCell(1).setCellValue(Exon);
	        row.createCell(2).setCellValue(gPos1);
	        row.createCell(3).setCellValue(NM);
	        row.createCell(4).setCellValue(varDetec);
	        // The raw balance string, percent sign included, is written as text rather than as a
	        // number.
	        row.createCell(5).setCellValue(BalAll);
	        // Counts and depth go through addValueWithCorrectType2, so plain digits are stored as
	        // numbers rather than text.
	        addValueWithCorrectType2(RefCount, row, 6);
	        addValueWithCorrectType2(AltCount, row, 7);
	        addValueWithCorrectType2(Profondeur, row, 8);
	        row.createCell(9).setCellValue(Effetproteique);
	              
	        // Creates empty cells 10 and 11 so the striping loop in writeWorkbook can style them
	        // without getCell returning null.
	        for (int i= 10; i< enteteVarScan2.length; i++){
				row.createCell(i);
				   }
			// Three of these labels ("Théranostique", "RCP moléculaire", "VSI") must match the
			// strings in addConditionalFormattingMUT exactly, or those rows lose their colour.
			String[] listeInterpretation = new String[]{"Artefact","POL probable","POL Validé","VSI","RCP moléculaire","Théranostique"};	
			// Both corners are the row just created, so the drop-down covers only its
			// interpretation cell.
			setNamedRangeCellDataValidation(sheet,sheet.getLastRowNum(),10,sheet.getLastRowNum(),10, listeInterpretation);	
				
			// Prefills the interpretation only when the detected variant text is a POL key and
			// that POL line's gene equals this row's gene. Both tests are exact, case-sensitive
			// string matches.
			if(genePOL_Map.containsKey(row.getCell(4).getStringCellValue())){
				String gene_variant = genePOL_Map.get(row.getCell(4).getStringCellValue());
				if(gene_variant.equals(row.getCell(0).getStringCellValue())){
					row.getCell(10).setCellValue(interprPOL_Map.get(row.getCell(4).getStringCellValue()));
				} 
	       }
		}
	}
}
	
	
	/**
	 * Returns every line in order, blank lines included, using the platform default charset. The
	 * callers split each line without skipping blank ones.
	 */
	public static List<String> readFile(File file) throws IOException {
			ArrayList<String> line= new ArrayList<String>();
			BufferedReader fileIn = new BufferedReader(new FileReader(file));
			String in = fileIn.readLine();
			while (in != null) {
				line.add(in);
				in = fileIn.readLine();
			}
			fileIn.close();
			return line;
		}

	/**
	 * Keeps what follows the last "/". "/data/R_1_2_3/" gives "R_1_2_3", because split drops the
	 * trailing empty field. A path of only "/" splits to an empty array, and index -1 throws.
	 */
	public static String getRunFolder(String path) {
		//recupere le nom du dossier de sortie du run
				String[] runID = path.split("/");
				int last = runID.length - 1;
				return runID[last];
		}

	/**
	 * Adds a list validation over the given rectangle of cells. Excel limits an explicit list to
	 * 255 characters in total, so longer choice lists need another kind of constraint.
	 */
	public static void setNamedRangeCellDataValidation(Sheet sheet, int firstRow, int firstColumn, int lastRow, int lastColumn, String[] liste) {
	//ajouter une liste deroulante pour l'interpretation des mutations
			CellRangeAddressList rangeList = new CellRangeAddressList();
			rangeList.addCellRangeAddress(new CellRangeAddress(firstRow, lastRow, firstColumn, lastColumn));
			DVConstraint dvconstraint = DVConstraint
					.createExplicitListConstraint(liste);
			HSSFDataValidation dataValidation = new HSSFDataValidation(rangeList, dvconstraint);
			sheet.addValidationData(dataValidation);		
		}

	/**
	 * Writes a number when isANumber accepts the string. A value with a comma or dot is stored as
	 * a double, so "1,5" becomes 1.5. Otherwise it is stored as a long, so "-3" becomes -3.
	 * Because isANumber looks at only one character, a string like "12 ng" reaches parseLong and
	 * throws NumberFormatException. A null value throws NullPointerException.
	 */
	public static void addValueWithCorrectType2(String value,Row row, int i){
	//ajout du type de la valeur (string, entier ou decimal)
			if(isANumber(value)){
				if(value.contains(",") || value.contains(".")){
					row.createCell(i).setCellValue(Double.parseDouble(value.replace(',', '.')));
				}else{
					row.createCell(i).setCellValue(Long.parseLong(value));
				}
			}
			else {
				row.createCell(i).setCellValue(value);
			}
		}

	/**
	 * Returns false for any string containing "/". Otherwise it checks only the first character
	 * that is not '-': "12" and "-3" give true, "1/2" and "abc" give false.
	 */
	public static boolean isANumber(String s){
	//verification si la valeur est un chiffre
			for (int i = 0; i < s.length(); i++)
		        if (s.charAt(i)!='-' && s.contains("/")==false)
		        	if (!Character.isDigit(s.charAt(i)))
		        		return false;
		        	else
		        		return true;
			// Reached only for an empty string, a string made only of '-', or one containing "/".
			return false;	
		}

	/**
	 * Thin black border on all four sides, vertically centred. It is left locked, so striped
	 * variant cells using it are read-only.
	 */
	public static CellStyle setStyleWhite(Workbook wb){
	//ajout d'un style de cellule (blanche: contour noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderBottom(CellStyle.BORDER_THIN);
			styleBorder.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderLeft(CellStyle.BORDER_THIN);
			styleBorder.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderRight(CellStyle.BORDER_THIN);
			styleBorder.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderTop(CellStyle.BORDER_THIN);
			styleBorder.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			return styleBorder;
		}

	/**
	 * Each border helper sets only the edges its name gives and is unlocked. writeWorkbook
	 * combines them into the interpretation box and the comment box.
	 */
	public static CellStyle setborderLeftTop(Workbook wb){
	//ajout d'un style de cellule (bord superieur et gauche noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderLeft(CellStyle.BORDER_THIN);
			styleBorder.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderTop(CellStyle.BORDER_THIN);
			styleBorder.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderTop(Workbook wb){
	//ajout d'un style de cellule (bord superieur noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderTop(CellStyle.BORDER_THIN);
			styleBorder.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderTopRight(Workbook wb){
	//ajout d'un style de cellule (bord superieur et droite noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderRight(CellStyle.BORDER_THIN);
			styleBorder.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderTop(CellStyle.BORDER_THIN);
			styleBorder.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderLeft(Workbook wb){
	//ajout d'un style de cellule (bord gauche noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderLeft(CellStyle.BORDER_THIN);
			styleBorder.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderRight(Workbook wb){
	//ajout d'un style de cellule (bord droite noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderRight(CellStyle.BORDER_THIN);
			styleBorder.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}
	
	public static CellStyle setborderLeftBottom(Workbook wb){
	//ajout d'un style de cellule (bord gauche et inferieur noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderLeft(CellStyle.BORDER_THIN);
			styleBorder.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderBottom(CellStyle.BORDER_THIN);
			styleBorder.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderBottom(Workbook wb){
	//ajout d'un style de cellule (bord inferieur noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderBottom(CellStyle.BORDER_THIN);
			styleBorder.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	public static CellStyle setborderBottomRight(Workbook wb){
	//ajout d'un style de cellule (bord droite et inferieur noir)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setBorderRight(CellStyle.BORDER_THIN);
			styleBorder.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setBorderBottom(CellStyle.BORDER_THIN);
			styleBorder.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	/**
	 * Unlocked and without borders; it fills the inside of the comment box so that area can still
	 * be typed in.
	 */
	public static CellStyle setborderNoBorder(Workbook wb){
	//ajout d'un style de cellule (aucun contour)
			CellStyle styleBorder = wb.createCellStyle();
			styleBorder.setAlignment(CellStyle.ALIGN_LEFT);
			styleBorder.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleBorder.setLocked(false);
			return styleBorder;
		}

	/**
	 * Bold, centred, fully bordered and wrapping, which lets the "\n" in header labels break the
	 * line.
	 */
	public static HSSFCellStyle setHeaderStyle(Workbook wb){
	//ajout d'un style de cellule (entetes des colonnes)
			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setBorderBottom(CellStyle.BORDER_THIN);
			style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderLeft(CellStyle.BORDER_THIN);
			style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderRight(CellStyle.BORDER_THIN);
			style.setRightBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderTop(CellStyle.BORDER_THIN);
			style.setTopBorderColor(IndexedColors.BLACK.getIndex());
			style.setAlignment(CellStyle.ALIGN_CENTER);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setWrapText(true);
			style.setFont(font);
			return style;
		}

	/**
	 * Same as setHeaderStyle plus a solid 25 percent grey fill; the fill colour only shows because
	 * the fill pattern is SOLID_FOREGROUND.
	 */
	public static HSSFCellStyle setGreyHeaderStyle(Workbook wb){
	//ajout d'un style de cellule (entetes des colonnes, grisées)
			 Font font = wb.createFont();
			 font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			 HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			 style.setFillPattern(CellStyle.SOLID_FOREGROUND);
			 style.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
			 style.setBorderBottom(CellStyle.BORDER_THIN);
			 style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			 style.setBorderLeft(CellStyle.BORDER_THIN);
			 style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			 style.setBorderRight(CellStyle.BORDER_THIN);
			 style.setRightBorderColor(IndexedColors.BLACK.getIndex());
			 style.setBorderTop(CellStyle.BORDER_THIN);
			 style.setTopBorderColor(IndexedColors.BLACK.getIndex());
			 style.setAlignment(CellStyle.ALIGN_CENTER);
			 style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			 style.setWrapText(true);
			 style.setFont(font);
			 return style;
		}

	/**
	 * Bold, left-aligned and locked; used for the title, the patient id and the diagnostic run
	 * number.
	 */
	public static HSSFCellStyle setBoldStyle(Workbook wb){
	//ajout d'un style de cellule (gras)
			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setAlignment(CellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setLocked(true);
			style.setFont(font);
			return style;
		}

	/**
	 * Bottom and left borders, left-aligned and locked.
	 */
	public static HSSFCellStyle setNoVarBoldStyle(Workbook wb){
	//ajout d'un style de cellule (bords inferieur et gauche noirs)
			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setBorderBottom(CellStyle.BORDER_THIN);
			style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			style.setBorderLeft(CellStyle.BORDER_THIN);
			style.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			style.setAlignment(CellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setLocked(true);
			return style;
		}

	/**
	 * Bottom border only, left-aligned and locked.
	 */
	public static HSSFCellStyle setNoVarEmptyStyle(Workbook wb){
	//ajout d'un style de cellule (bord inferieur noir)
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setBorderBottom(CellStyle.BORDER_THIN);
			style.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			style.setAlignment(CellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setLocked(true);
			return style;
		}

	/**
	 * Bold and right-aligned; used for every label in the header block.
	 */
	public static HSSFCellStyle setAlignRight(Workbook wb){
	//ajout d'un style de cellule (gras, aligné à droite)
			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setAlignment(CellStyle.ALIGN_RIGHT);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setLocked(true);
			style.setFont(font);
			return style;
		}

	/**
	 * Bold and left-aligned; used for the quantity and quality values in C4 and C5.
	 */
	public static HSSFCellStyle setAlignLeft(Workbook wb){
	//ajout d'un style de cellule (gras, aligné à gauche)
			Font font = wb.createFont();
			font.setBoldweight(Font.BOLDWEIGHT_BOLD);
			HSSFCellStyle style = (HSSFCellStyle) wb.createCellStyle();
			style.setAlignment(CellStyle.ALIGN_LEFT);
			style.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			style.setLocked(true);
			style.setFont(font);
			return style;
		}

	/**
	 * Solid 25 percent grey fill with full borders. It is locked, so even rows stay read-only in
	 * columns 0 to 9.
	 */
	public static HSSFCellStyle setStyleGrey(Workbook wb){
	//ajout d'un style de cellule (grisées)
			HSSFCellStyle Greystyle = (HSSFCellStyle) wb.createCellStyle();
			Greystyle.setFillPattern(CellStyle.SOLID_FOREGROUND);
			Greystyle.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
			Greystyle.setBorderBottom(CellStyle.BORDER_THIN);
			Greystyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			Greystyle.setBorderLeft(CellStyle.BORDER_THIN);
			Greystyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			Greystyle.setBorderRight(CellStyle.BORDER_THIN);
			Greystyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
			Greystyle.setBorderTop(CellStyle.BORDER_THIN);
			Greystyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
			Greystyle.setAlignment(CellStyle.ALIGN_LEFT);
			Greystyle.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			return Greystyle;
		}

	/**
	 * White, fully bordered, wrapping and unlocked; used for columns 10 and 11 of odd rows.
	 */
	public static CellStyle setstyleUnlocked(Workbook wb){
	//ajout d'un style de cellule (non verrouillées)
			CellStyle styleUnlocked  = wb.createCellStyle();
			styleUnlocked.setBorderBottom(CellStyle.BORDER_THIN);
			styleUnlocked.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderLeft(CellStyle.BORDER_THIN);
			styleUnlocked.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderRight(CellStyle.BORDER_THIN);
			styleUnlocked.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderTop(CellStyle.BORDER_THIN);
			styleUnlocked.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setAlignment(CellStyle.ALIGN_LEFT);
			styleUnlocked.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleUnlocked.setWrapText(true);
			styleUnlocked.setLocked(false); 
			return styleUnlocked;
		}

	/**
	 * Grey, fully bordered, wrapping and unlocked; used for columns 10 and 11 of even rows.
	 */
	public static CellStyle setStyleGreyUnlocked(Workbook wb){
	//ajout d'un style de cellule (grisées et non verrouillées)
			CellStyle styleUnlocked = wb.createCellStyle();
			styleUnlocked.setFillPattern(CellStyle.SOLID_FOREGROUND);
			styleUnlocked.setFillForegroundColor(HSSFColor.GREY_25_PERCENT.index);
			styleUnlocked.setBorderBottom(CellStyle.BORDER_THIN);
			styleUnlocked.setBottomBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderLeft(CellStyle.BORDER_THIN);
			styleUnlocked.setLeftBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderRight(CellStyle.BORDER_THIN);
			styleUnlocked.setRightBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setBorderTop(CellStyle.BORDER_THIN);
			styleUnlocked.setTopBorderColor(IndexedColors.BLACK.getIndex());
			styleUnlocked.setAlignment(CellStyle.ALIGN_LEFT);
			styleUnlocked.setVerticalAlignment(CellStyle.VERTICAL_CENTER);
			styleUnlocked.setWrapText(true);
			styleUnlocked.setLocked(false);
			return styleUnlocked;
		}

	/**
	 * At 20 or more the cell turns green, at 20 or less orange, both in bold. A value of exactly
	 * 20 matches both rules, and rule1 comes first in the array, so it has the higher priority.
	 */
	private static void addConditionalFormattingQTE(Sheet sheet, CellRangeAddress [] region) {
	//mise en forme conditionnelle pour la qté
			 SheetConditionalFormatting sheetCF = sheet.getSheetConditionalFormatting();
		 	 ConditionalFormattingRule rule1 = sheetCF.createConditionalFormattingRule(ComparisonOperator.GE, "20");
			 PatternFormatting patternFmt1 = rule1.createPatternFormatting();
			 patternFmt1.setFillBackgroundColor(IndexedColors.GREEN.index);
			 FontFormatting fontFmt1 = rule1.createFontFormatting();
			 fontFmt1.setFontStyle(false, true);
			   
		     ConditionalFormattingRule rule2 = sheetCF.createConditionalFormattingRule(ComparisonOperator.LE, "20");
			 PatternFormatting patternFmt2 = rule2.createPatternFormatting();
			 patternFmt2.setFillBackgroundColor(IndexedColors.ORANGE.index);
			 FontFormatting fontFmt2 = rule2.createFontFormatting();
			 fontFmt2.setFontStyle(false, true);
			   
			 ConditionalFormattingRule [] cfRules = new ConditionalFormattingRule[]{rule1,rule2};
			 sheetCF.addConditionalFormatting(region, cfRules);
		}

	/**
	 * Reverses the quantity logic: 1.2 or less is green and 1.2 or more is orange. Exactly 1.2
	 * matches both, and rule1, green, is listed first.
	 */
	private static void addConditionalFormattingQUAL(Sheet sheet, CellRangeAddress[] region) {
	//mise en forme conditionnelle pour la qualité
			 SheetConditionalFormatting sheetCF = sheet.getSheetConditionalFormatting();
		   	 ConditionalFormattingRule rule1 = sheetCF.createConditionalFormattingRule( ComparisonOperator.LE, "1.2");
			 PatternFormatting patternFmt1 = rule1.createPatternFormatting();
			 patternFmt1.setFillBackgroundColor(IndexedColors.GREEN.index);
			 FontFormatting fontFmt1 = rule1.createFontFormatting();
			 fontFmt1.setFontStyle(false, true);
			   
			 ConditionalFormattingRule rule2 = sheetCF.createConditionalFormattingRule(ComparisonOperator.GE, "1.2");
			 PatternFormatting patternFmt2 = rule2.createPatternFormatting();
			 patternFmt2.setFillBackgroundColor(IndexedColors.ORANGE.index);
			 FontFormatting fontFmt2 = rule2.createFontFormatting();
			 fontFmt2.setFontStyle(false, true);
			   
			 ConditionalFormattingRule [] cfRules = new ConditionalFormattingRule[]{rule1,rule2};
			 sheetCF.addConditionalFormatting(region, cfRules);
		}

	/**
	 * r is the one-based Excel row. The absolute $K$r reference ties the rule to that row's
	 * interpretation cell, which is why writeWorkbook adds one set of rules per variant row.
	 */
	private static void addConditionalFormattingMUT(Sheet sheet, int r, CellRangeAddress[] region) {
	//mise en forme conditionnelle pour les mutations
		 SheetConditionalFormatting sheetCF = sheet.getSheetConditionalFormatting();

		 // When K of the row equals "Théranostique", the whole A to L range of that row gets a red
		 // fill and bold text over its stripe colour.
		 ConditionalFormattingRule rule1 = sheetCF.createConditionalFormattingRule("($K$"+ r +")" +"=\"Théranostique\"");
		 PatternFormatting patternFmt1 = rule1.createPatternFormatting();
		 patternFmt1.setFillBackgroundColor(IndexedColors.RED.index);
		 FontFormatting fontFmt1 = rule1.createFontFormatting();
		 fontFmt1.setFontStyle(false, true);
			  
		 // "RCP moléculaire" in K colours the row orange, and "VSI" in the next rule colours it
		 // yellow; any other value leaves the stripe colour.
		 ConditionalFormattingRule rule2 = sheetCF.createConditionalFormattingRule("($K$"+ r +")" +"=\"RCP moléculaire\"");
		 PatternFormatting patternFmt2 = rule2.createPatternFormatting();
		 patternFmt2.setFillBackgroundColor(IndexedColors.ORANGE.index);
		 FontFormatting fontFmt2 = rule2.createFontFormatting();
		 fontFmt2.setFontStyle(false, true);
		 
		 ConditionalFormattingRule rule3 = sheetCF.createConditionalFormattingRule("($K$"+ r +")" +"=\"VSI\"");
		 PatternFormatting patternFmt3 = rule3.createPatternFormatting();
		 patternFmt3.setFillBackgroundColor(IndexedColors.YELLOW.index);
		 FontFormatting fontFmt3 = rule3.createFontFormatting();
		 fontFmt3.setFontStyle(false, true);
			   
		 ConditionalFormattingRule [] cfRules = new ConditionalFormattingRule[]{rule1,rule2,rule3};
		 sheetCF.addConditionalFormatting(region, cfRules);
		}

}
