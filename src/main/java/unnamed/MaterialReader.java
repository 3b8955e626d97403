/*
 * Parses a Wavefront MTL resource into a map from material name to JavaFX PhongMaterial.
 * getMaterials() reads the file line by line from the classpath through ObjReader.application's
 * class and splits each line on spaces. Each "newmtl" starts a new material that later keyword
 * lines fill in, and it is stored when the next "newmtl" or end of file is reached. getColor()
 * builds colours from the numeric tokens. getImage() loads texture images relative to the MTL
 * file's directory. Debug output is printed only for levels at or below lvlDebug.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;

//*********************************************************************
//　MTLファイルを読み込むクラス
//*********************************************************************
public class MaterialReader{
	//*********************************************************************
	//* フィールド
	//*********************************************************************
	private static int lvlDebug = 0;

	//*********************************************************************
	//* インスタンスメソッド(public)
	//*********************************************************************
	/**
	 * ＭＴＬファイルを読み込む
	 * @param strFilePath ＭＴＬファイルのパス
	 * @return マテリアル名とマテリアルの対応表（マテリアルがなければ null）
	 */
	public static HashMap<String,PhongMaterial> getMaterials(String strFilePath) throws Exception{
		InputStream inputStream = null;
		InputStreamReader inputStreamReader = null;
		LineNumberReader lineNumberReader = null;
		int row = 0;
		
		try{
			outputDebugInfo(1,"START MaterialReader. strFilePath:" + strFilePath);
			
			// The directory prefix keeps the trailing slash, so "3d/ship.mtl" gives "3d/" and a
			// path with no slash gives "". Texture names are appended to this prefix.
			int pos = strFilePath.lastIndexOf("/");
			String strDir = "";
			
			if(pos == -1){
				// カレントディレクトリ
				strDir = "";
			}
			else{
				strDir = strFilePath.substring(0,pos+1);
			}

			// The resource is resolved through the class of ObjReader.application, so that field
			// must be set before this call. A missing file raises IllegalStateException.
			inputStream = ObjReader.application.getClass().getResourceAsStream(strFilePath);
			if(inputStream == null){
				throw new IllegalStateException("File Not Found. filePath = " + strFilePath);
			}
			inputStreamReader = new InputStreamReader(inputStream);
			lineNumberReader = new LineNumberReader(inputStreamReader);

			HashMap<String,PhongMaterial> materials = new HashMap<String,PhongMaterial>();
			String name = null;
			PhongMaterial material = null;

			while (true) {
				// row is counted before the read, so it holds the 1-based number of the line being
				// processed for the error message.
				row++;
				
				String buf = lineNumberReader.readLine();
				if (buf == null) break;					// EOF

				// Only spaces separate tokens, so tab-separated fields stay joined in a single
				// token.
				StringTokenizer tokenizer = new StringTokenizer(buf, " ");
				ArrayList<String> arrListToken = new ArrayList<String>(5);
				
				while (tokenizer.hasMoreTokens()) {
					arrListToken.add(tokenizer.nextToken());
				}

				// Blank lines are skipped, and unknown keywords such as comments or "illum" fall
				// through every branch.
				if(arrListToken.size() != 0){
					// newmtl (material name)
					if(arrListToken.get(0).equals("newmtl")){
						// The previous material is stored before the next one starts. A repeated
						// name replaces the earlier entry in the map.
						if(name != null){
							materials.put(name, material);
						}
	
						name = arrListToken.get(1);
						material = new PhongMaterial();
					}
					// Ns (shininess. specular power.)
					else if(arrListToken.get(0).equals("Ns")){
						// Every keyword line needs a preceding "newmtl", because material is null
						// until one appears.
						Double d = Double.parseDouble(arrListToken.get(1));
						material.setSpecularPower(d);
						outputDebugInfo(1,"Ns=" + arrListToken.get(1));
					}
					// Ks (specular color)
					else if(arrListToken.get(0).equals("Ks")){
						Color color = getColor(arrListToken);
						material.setSpecularColor(color);
						outputDebugInfo(1,"Ks=" + color);
					}
					// Ka (ambient color)　何もしない
					else if(arrListToken.get(0).equals("Ka")){
						// NOP
					}
					// Kd (diffuse color)
					else if(arrListToken.get(0).equals("Kd")){
						Color color = getColor(arrListToken);
						material.setDiffuseColor(color);
						outputDebugInfo(1,"Kd=" + color);
					}
					// map_Bump (bump map)
					else if(arrListToken.get(0).equals("map_Bump")){
						Image image = getImage(strDir, arrListToken);
						material.setBumpMap(image);
					}
					// map_Kd (diffuse map)
					else if(arrListToken.get(0).equals("map_Kd")){
						Image image = getImage(strDir, arrListToken);
						material.setDiffuseMap(image);
					}
					// map_Ke (emissive map)
					else if(arrListToken.get(0).equals("map_Ke")){
						Image image = getImage(strDir, arrListToken);
						material.setSelfIlluminationMap(image);
					}
					// map_Ks (specular map)
					else if(arrListToken.get(0).equals("map_Ks")){
						Image image = getImage(strDir, arrListToken);
						material.setSpecularMap(image);
					}
				}
			}
			
			// The last material has no following "newmtl", so it is stored here.
			if(name != null){
				materials.put(name, material);
			}
			
			// A file without any "newmtl" returns null rather than an empty map.
			if(materials.size() < 1){
				outputDebugInfo(1,"END MaterialReader. strFilePath:" + strFilePath);
				return null;
			}
			
			return materials;
		}
		catch(Exception e){
			if(row > 0) System.out.println("Error! row = : " + row);
			// The row is printed before the exception is rethrown unchanged to the caller.
			throw e;
		}
		finally{
			try{
				// Closing the InputStreamReader also closes the resource stream under it. If
				// opening failed, nothing was created and nothing is closed.
				if(inputStreamReader != null){
					inputStreamReader.close();
					inputStreamReader = null;
				}
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	//*********************************************************************
	//* インスタンスメソッド(private)
	//*********************************************************************
	/**
	 * Color を取得する
	 * @param arrListToken
	 * @return
	 */
	private static Color getColor(ArrayList<String> arrListToken){
		// Tokens 1–3 are read as red, green and blue in the range 0–1; for example, "Kd 0.8 0.8
		// 0.8" gives light grey. Values outside that range make Color.color throw, and a line with
		// fewer than three numbers fails on get().
		Color color = Color.color(Double.parseDouble(arrListToken.get(1)),Double.parseDouble(arrListToken.get(2)),Double.parseDouble(arrListToken.get(3)));
		return color;
	}
	/**
	 * Image を取得する
	 * @param strDir
	 * @param arrListToken
	 * @return
	 */
	private static Image getImage(String strDir, ArrayList<String> arrListToken){
		outputDebugInfo(1,"START getImage.");
		
		int size = arrListToken.size();
		
		// The tokens after the keyword are scanned and the first with an image extension is taken,
		// so option tokens are passed over. For "map_Bump -bm 1.0 rock.png", "1.0" has extension
		// "0" and is skipped, and "rock.png" is chosen.
		for(int i=1;i < size; i++){
			String strTemp = arrListToken.get(i);
			int pos = strTemp.lastIndexOf(".");
			
			if(pos == -1) continue;
			
			// The extension is uppercased, so matching ignores case.
			String strExtension = strTemp.substring(pos+1).toUpperCase();		// 拡張子
			
			if(strExtension.equals("BMP") || strExtension.equals("GIF") || strExtension.equals("PNG")
					|| strExtension.equals("JPG") || strExtension.equals("JPEG") || strExtension.equals("JPE")
					|| strExtension.equals("JFIF")){
				// MTLファイルと同じくクラスパスから
				String strURIPath = ObjReader.application.getClass().getResource(strDir + strTemp).toExternalForm();
				Image image = new Image(strURIPath);
				
				outputDebugInfo(2,"strURIPath:" + strURIPath);
				outputDebugInfo(2,"image:" + image);
				outputDebugInfo(2,"isError:" + image.isError());
				return image;
			}
		}
		
		outputDebugInfo(1,"END getImage.");
		// When no token has an image extension, null is returned and the caller sets that map to
		// null.
		return null;
	}
	/**
	 * デバッグ情報を出力する
	 * @param lvlMessage 情報のレベル
	 * @param strMessage 情報
	 */
	private static void outputDebugInfo(int lvlMessage,String strMessage){
		// With lvlDebug at 0, every level-1 and level-2 message is suppressed.
		if(lvlMessage <= lvlDebug){
			System.out.println(strMessage);
		}
	}
}
