/*
 * Parses a Wavefront OBJ text resource into triangle index arrays grouped by object and by
 * material, keeps them in static maps keyed by a class name, and later builds JavaFX MeshView
 * nodes from that cache. init reads line by line, collecting vertex, texture and normal values
 * with axes flipped, fan-triangulating faces into one flat index list, and turning that list into
 * a material group at each usemtl, each o and the end of file; these groups are in turn gathered
 * into named objects. create looks up the cached data by class name, falling back to the key of
 * the most recent init, and builds one Group per object holding one MeshView per material group.
 * setApplication must be called before init, because the resource is located through the stored
 * Application's class.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import javafx.application.Application;
import javafx.scene.Group;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.CullFace;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.shape.VertexFormat;

/**
 * OBJファイルを取り込んでJavaFXのNode一覧を生成する.
 */
public class ObjReader{

	/**
	 * One (0,0) texture coordinate, added by create when the file had no vt lines, so the texcoord
	 * index 0 that getFaces yields for vertices without vt still points at an existing entry.
	 */
	private static final float[] TEXCOORDS_DUMMY   = {0f, 0f};		// テクスチャー用のダミーデータ
	public static final String   OBJECT_NAME_DEFAULT = "";	// OBJデータ内に「o」記号で指定された使わない場合、このObject名で動作する

	/**
	 * Only its getClass() is used, as the anchor for resolving the OBJ resource path in init, so
	 * it must be set before init runs.
	 */
	protected static Application application = null;

	/**
	 * These four maps share one key per init call (the class name), each holding that load's
	 * flattened data; a later init with the same key replaces all four entries.
	 */
	private static HashMap<String, float[]> mapPoints = null;
	private static HashMap<String, float[]> mapTexs = null;
	private static HashMap<String, float[]> mapNormals = null;
	/**
	 * Each value is a list of {object name, list of {int[] faces, PhongMaterial or null}} pairs,
	 * built by addObject and createMaterial.
	 */
	private static HashMap<String, ArrayList<Object[]>> mapObjects = null;
	private static String lastClassName = null;	// 最後にinitで指定したクラス名

	static {
		mapPoints = new HashMap<String, float[]>();
		mapTexs = new HashMap<String, float[]>();
		mapNormals = new HashMap<String, float[]>();
		mapObjects = new HashMap<String, ArrayList<Object[]>>();
	}

	public static void setApplication(Application app){
		application = app;
	}

	/**
	 * FXMLアプリケーションのOBJファイルの読み込み
	 * <pre>
	 *     public void initialize() {
	 *         try {
	 *             // OBJファイルの読み込み
	 *             ObjReader.init(Main.class, "Monkey.obj");
	 *             // OBJファイルを3Dとしてコントロールに配置する
	 *             ObjReader.create(group3D_rotate);
	 *             // ノードを指定するとテクスチャーを変更できるようになった(手抜き)
	 *             PhongMaterial mat = new PhongMaterial();
	 *             mat.setDiffuseMap(new Image("Brick.png"));
	 *             ((Shape3D) group3D_rotate.getChildren().get(0)).setMaterial(mat);
	 *         } catch (Exception e) {
	 *             e.printStackTrace();
	 *         }
	 *     }
	 *
	 *     public void beginAnimation(double sceneWidth, double sceneHeight) {
	 *         // 読み込んだ3Dを回転させるアニメーション
	 *         autoRotate = new RotateTransition(Duration.seconds(5), group3D_rotate);
	 *         autoRotate.setAxis(new Point3D(0, 1, 0));
	 *         autoRotate.setCycleCount(RotateTransition.INDEFINITE);
	 *         autoRotate.setInterpolator(Interpolator.LINEAR);
	 *         autoRotate.setByAngle(360);
	 *         autoRotate.play();
	 *     }
	 * </pre>
	 * @param c			xxx.fxmlファイルのクラスを指定する.
	 * @param objFileName	OBJファイルのファイル名.
	 * @throws Exception	エラーが発生した場合に.
	 */
	public static void init(Class<?> c, String objFileName) throws Exception{
		String className = c.getName();
		init(className, objFileName);
	}
	/**
	 * Parses the whole stream in one pass; a line whose first token is not v, vt, vn, f, usemtl, o
	 * or mtllib (comments, s lines and so on) is skipped. A missing coordinate or a non-numeric
	 * index throws, and the exception reaches the caller after the failing row is printed.
	 */
	public static void init(String className, String objFileName) throws Exception{
		LineNumberReader reader = null;
		InputStreamReader isr = null;
		String strCurrentLine = null;	// 読み込んだOBJファイルのデータ
		int row = 0;
		try{
			outputDebugInfo(1, "START ObjReader.init. strFilePath:"+ objFileName);

			String mtlPath = "";
			// The directory part, slash included, becomes the prefix for mtllib names:
			// "models/Monkey.obj" gives "models/", while a bare "Monkey.obj" gives "".
			int lastIndex = objFileName.lastIndexOf("/");
			if(lastIndex == -1 ){
				mtlPath = "";
			}
			else{
				mtlPath = objFileName.substring(0, lastIndex +1);
			}

			// OBJデータの取得
			InputStream in = application.getClass().getResourceAsStream(objFileName);
			// getResourceAsStream returns null for a missing resource, so that case is turned into
			// an exception here instead of failing later inside the reader.
			if (in == null){
				throw new java.lang.IllegalStateException("File Not Found. filePath = " + objFileName);
			}
			isr = new InputStreamReader(in);
			reader = new LineNumberReader(isr);

			ArrayList<Float> listPoints  = new ArrayList<Float>();		// 点データ
			ArrayList<Float> listTexs  = new ArrayList<Float>();		// テクスチャデータ
			ArrayList<Float> listNormals = new ArrayList<Float>();		// 法線データ

			ArrayList<Object[]> listObjects = new ArrayList<Object[]>();	// OBJデータ内のオブジェクト一覧を保持するリスト.
			ArrayList<Integer> listFaces = new ArrayList<Integer>();		// マテリアル毎の面一覧.

			ArrayList<Object[]> listMaterials = new ArrayList<Object[]>();	// マテリアル一覧を保存.

			// Set from the first vertex of the first face: 2 when it has no normal index, 3 when
			// it has one. It fixes the per-vertex stride of every face entry written afterwards
			// and whether normals are stored at all.
			int dimentions = 0;		// ポリゴンの次元数(2次元/3次元)。最初の面で決める
			String strObjName = OBJECT_NAME_DEFAULT;					// オブジェクト名
			String strMatName = null;					// マテリアル名
			HashMap<String, PhongMaterial> mapMaterials = null;		// マテリアル一覧(マテリアル名 : マテリアル情報)

			while(true) {
				// Counted before each read, so on an exception it holds the 1-based number of the
				// line being parsed.
				row++;
				// ▽1行取得▽
				strCurrentLine = reader.readLine();
				if (strCurrentLine == null) {
					// OBJデータ最終行に到達
					break;
				}
				// △1行取得△

				////////////////////////////////////////////////////////////////
				// 空白(半角スペース)で分割して動的配列に設定.
				////////////////////////////////////////////////////////////////
				StringTokenizer stringTokenizer = new StringTokenizer(strCurrentLine, " ");
				// Only single spaces split tokens here, so tab-separated values stay joined in one
				// token.
				ArrayList<String> arrListToken = new ArrayList<String>(5);
				while(stringTokenizer.hasMoreTokens() ) {
					arrListToken.add(stringTokenizer.nextToken() );
				}
				if (arrListToken.size() == 0) {
					// なんもなかった
					continue;
				}

				////////////////////////////////////////////////////////////////
				// 先頭が「v」の場合、点データ.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("v") ) {
					// X is kept while Y and Z are negated, e.g. v 1 2 3 is stored as 1, -2, -3;
					// normals below get the same flip so shading stays consistent with the points.
					Float f1 = Float.valueOf(arrListToken.get(1) );
					Float f2 = Float.valueOf(arrListToken.get(2) );
					Float f3 = Float.valueOf(arrListToken.get(3) );
					listPoints.add(f1);
					// 座標系が違うのか
					listPoints.add(-f2);
					listPoints.add(-f3);
					continue;
				}

				////////////////////////////////////////////////////////////////
				// 先頭が「vt」の場合、テクスチャーマッピングデータ.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("vt") ) {
					// Only U and V are read, with V negated, e.g. vt 0.25 0.75 becomes 0.25,
					// -0.75; any third value is ignored.
					Float f1 = Float.valueOf(arrListToken.get(1) );
					// 座標系が違うのか
					Float f2 = -Float.valueOf(arrListToken.get(2) );
					listTexs.add(f1);
					listTexs.add(f2);
					continue;
				}

				////////////////////////////////////////////////////////////////
				// 先頭が「vn」の場合、法線ベクトルデータ.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("vn") ) {
					Float f1 = Float.valueOf(arrListToken.get(1) );
					Float f2 = Float.valueOf(arrListToken.get(2) );
					Float f3 = Float.valueOf(arrListToken.get(3) );
					listNormals.add(f1);
					// 座標系が違うのか
					listNormals.add(-f2);
					listNormals.add(-f3);
					continue;
				}

				////////////////////////////////////////////////////////////////
				// 先頭が「f」の場合、OBJデータ上の面構成.
				// 点データ内のインデックスを毎回全ての面情報を一つのリストに突っ込んでいるので、リストが切り替わるタイミングを別変数で管理
				// 4頂点以上の面は先頭の頂点を共有する三角形に分割する
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("f") ) {
					arrListToken.remove(0);
					int countLength = arrListToken.size();
					// The tokens are fanned around the first one: for f 1 2 3 4 the loop emits
					// (1,2,3), drops token 2, then emits (1,3,4) and stops once two tokens remain.
					while(countLength >= 3 ) {
						int[] intFaces = getFaces(arrListToken.get(0) );
						// Only the very first face vertex of the file sets the dimension; it stays
						// fixed afterwards.
						if (dimentions == 0) {
							dimentions = intFaces.length;
						}
						// 点
						listFaces.add(intFaces[0]);
						// 法線
						if (dimentions == 3) {
							// Per vertex the order is point, normal, texcoord, the layout JavaFX
							// reads for POINT_NORMAL_TEXCOORD; a vertex without a normal in a
							// 3-index file gets normal index 0. In the 2-index case only point and
							// texcoord are written, matching POINT_TEXCOORD.
							listFaces.add(intFaces.length == 3 ? intFaces[2] : 0);
						}
						// テクスチャー
						listFaces.add(intFaces[1]);

						intFaces = getFaces(arrListToken.get(1) );
						// 以下同じ
						listFaces.add(intFaces[0]);
						if (dimentions == 3) {
							listFaces.add(intFaces.length == 3 ? intFaces[2] : 0);
						}
						listFaces.add(intFaces[1]);

						intFaces = getFaces(arrListToken.get(2) );
						// 以下同じ
						listFaces.add(intFaces[0]);
						if (dimentions == 3) {
							listFaces.add(intFaces.length == 3 ? intFaces[2] : 0);
						}
						listFaces.add(intFaces[1]);

						// Removing index 1 keeps the shared first vertex and slides the next pair
						// into positions 1 and 2.
						countLength--;
						arrListToken.remove(1);
					}
					continue;
				}
				////////////////////////////////////////////////////////////////
				// 先頭が「usemtl」の場合、使用するマテリアル.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("usemtl") ) {
					// マテリアル切り替わりのタイミングとして判断
					Object[] createdObject = addCheckMaterial(listFaces, mapMaterials, strMatName);
					// A group is only closed when faces have accumulated, so consecutive usemtl
					// lines with no faces between them create nothing; the faces flushed here
					// still belong to the previous material name.
					if (createdObject != null) {
						listMaterials.add(createdObject);
						// リストの切り替え.
						listFaces = new ArrayList<Integer>();
					}
					// The new name applies to faces that follow; faces before the first usemtl
					// carry a null name and therefore no material.
					strMatName = arrListToken.get(1);
					continue;
				}
				////////////////////////////////////////////////////////////////
				// 先頭が「o」の場合、オブジェクト情報.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("o")) {

					// マテリアル切り替わりのタイミングとして判断
					Object[] createdObject = addCheckMaterial(listFaces, mapMaterials, strMatName);
					if (createdObject != null) {
						listMaterials.add(createdObject);
						// リストの切り替え.
						listFaces = new ArrayList<Integer>();
					}
					// マテリアル名をクリア.
					strMatName = null;

					// 新しいオブジェクトが始まるタイミングとして判断
					Object[] tempObject = addObject(strObjName, listMaterials);
					// An object that collected no groups yields null and is dropped, so when the
					// file starts with an o line the default-name bucket adds nothing.
					if (tempObject != null) {
						listObjects.add(tempObject);
					}
					// マテリアル一覧リストの切り替え
					listMaterials = new ArrayList<Object[]>();
					// オブジェクト切り替え
					strObjName = arrListToken.get(1);
					continue;
				}
				////////////////////////////////////////////////////////////////
				// 先頭が「mtllib」の場合、マテリアル読込処理.
				////////////////////////////////////////////////////////////////
				if (arrListToken.get(0).equals("mtllib") ) {
					// mtlファイルの読み込みとマテリアル一覧の取得。
					mapMaterials = MaterialReader.getMaterials(mtlPath + arrListToken.get(1));
					// A later mtllib replaces the whole map, and names are looked up only when a
					// group is flushed, so they resolve against whichever library is current at
					// that moment.
					continue;
				}
			} // end of while(true)

			// End of file acts like a final o: remaining faces close into a group, and the current
			// object is closed with it.
			Object[] createdObject = addCheckMaterial(listFaces, mapMaterials, strMatName);		// 残った面の構成を登録
			if (createdObject != null) {
				listMaterials.add(createdObject);
			}
			// 最後のオブジェクトの切り替え.
			Object[] targetObject = addObject(strObjName, listMaterials);
			if (targetObject != null) {
				listObjects.add(targetObject);
			}

			// オブジェクトリストとOBJデータのポイント、テクスチャ、法線情報をHashMapに保持
			mapObjects.put(className, listObjects);
			mapPoints.put(className, getFloats(listPoints));	// 点情報
			mapTexs.put(className, getFloats(listTexs));		// テクスチャー情報
			// Normals are kept only when faces carry a normal slot; otherwise an empty array is
			// stored, which makes create choose the point-texcoord format matching the 2-index
			// faces.
			mapNormals.put(className, getFloats(dimentions == 3 ? listNormals : new ArrayList<Float>()));		// 法線情報(面が使う場合)
			lastClassName = className;

			outputDebugInfo(1, "END ObjReader.init. strFilePath:"+ objFileName);
		}
		catch(Exception e) {
			// Row 0 means no line was read yet, as when the resource is missing, so no row is
			// printed.
			if (row > 0) {
				System.out.println("Error! row = : " + row );
			}
			throw e;
		}
		finally {

			// Readerクローズ.
			try {
				// Closing the LineNumberReader also closes the wrapped InputStreamReader and the
				// resource stream.
				if (reader != null) {
					reader.close();
				}
			} catch (Exception e2) {
				e2.printStackTrace();
			}
		}
	}

	// オブジェクトをまとめたリストを作る
	private static Object[] addObject(String strObjName, ArrayList<Object[]> listMaterials) {
		// Returns {name, material groups}, or null when the object collected no groups.
		if (listMaterials.size() > 0) {
			Object[] tempObject = new Object[2];	// 2つのデータをリストで表現
			// [0] : オブジェクト名
			tempObject[0] = strObjName;
			// [1] : マテリアル一覧
			tempObject[1] = listMaterials;

			return tempObject;
		}
		else {
			return null;
		}
	}
	// 1つのオブジェクトの面構成を作る
	private static Object[] addCheckMaterial(ArrayList<Integer> listFaces, HashMap<String, PhongMaterial> mapMaterials, String strMatName) {
		// Returns null for an empty face list, so usemtl or o lines without preceding faces never
		// produce an empty mesh.
		if (listFaces.size() > 0) {
			return createMaterial(listFaces, mapMaterials, strMatName);
		}
		else {
			return null;
		}
	}

	// 面構成とマテリアルを組にする
	private static Object[] createMaterial(ArrayList<Integer> listFaces, HashMap<String, PhongMaterial> mapMaterials, String strMatName) {
		outputDebugInfo(2, "START createMaterial.");
		// Element 0 is the face index array and element 1 the PhongMaterial; create reads them
		// back by casting in this order.
		Object[] dataArray = new Object[2];		// 2つのデータをリストで表現
		// [0] : 面構成
		int[] intFaces = getInts(listFaces);
		outputDebugInfo(2, "intFaces：" + intFaces.length);
		// [1] : マテリアル

		PhongMaterial material = null;
		// The material stays null when no usemtl preceded these faces, no mtllib was read, or the
		// name is absent from the map; create then leaves the mesh without a set material.
		if (strMatName != null && mapMaterials != null) {
			// マテリアル名でマテリアルを取得
			material = mapMaterials.get(strMatName);
			outputDebugInfo(2, "マテリアル適用 usemtl："+ strMatName);
		}
		dataArray[0] = intFaces;
		dataArray[1] = material;
		outputDebugInfo(2, "END createMaterial.");
		return dataArray;
	}

	/**
	 * OBJデータ内の表記から1頂点分のデータを配列で取得.
	 * vertex index / texture vertex index / normal vertex index
	 * f v/vt   v/vt   v/vt ...
	 * f v/vt/vn v/vt/vn v/vt/vn ...
	 * f v//vn v//vn v//vn ...
	 * @param target	OBJデータ内の表記
	 * @return	面情報を配列データに変換したもの
	 */
	private static int[] getFaces(String target) {
		// Converts 1-based OBJ indices to 0-based and returns {v, vt} or {v, vt, vn}, with a
		// missing vt as 0: "5" gives [4,0], "5/3" gives [4,2], "5/3/7" gives [4,2,6], "5//7" gives
		// [4,0,6].
		int slashIndex = target.indexOf("/");
		int v = -1;
		int slashIndexVn = -1;
		int vtIndex = -1;
		int vnIndex = -1;

		if (slashIndex != -1 ) {
			v = Integer.valueOf(target.substring(0, slashIndex) ) - 1;
		}
		else {
			v = Integer.valueOf(target) - 1;
		}
		if (slashIndex != -1) {
			slashIndexVn = target.indexOf("/", slashIndex +1);
			// Adjacent slashes mean an empty texture slot, as in v//vn.
			if (slashIndex +1 == slashIndexVn) {
				vtIndex = 0;
			}
			else {
				if (slashIndexVn != -1) {
					vtIndex = Integer.valueOf(target.substring(slashIndex +1, slashIndexVn) ) -1;
				}
				else {
					vtIndex = Integer.valueOf(target.substring(slashIndex +1)) -1;
				}
			}
			if (slashIndexVn != -1) {
				// A trailing slash with nothing after it, as in "5/3/", gives normal index 0 and a
				// three-element result.
				if (slashIndexVn +1 == target.length()) {
					vnIndex = 0;
				}
				else {
					vnIndex = Integer.valueOf(target.substring(slashIndexVn +1)) -1;
				}
			}
		}
		else {
			vtIndex = 0;
		}
		outputDebugInfo(3, "v :"+ v + " / vt:" + vtIndex + " / vn:"+ vnIndex);

		int[] dataArray = null;
		// vnIndex stays -1 only when there is no second slash, which selects the two-element form.
		if (vnIndex == -1) {
			dataArray = new int[2];
			dataArray[0] = v;
			dataArray[1] = vtIndex;
		}
		else {
			dataArray = new int[3];
			dataArray[0] = v;
			dataArray[1] = vtIndex;
			dataArray[2] = vnIndex;
		}
		return dataArray;
	}
	/**
	 * The parent's class name is tried as key first; when init stored nothing under it, the key of
	 * the most recent init is used.
	 */
	public static HashMap<String, Group> create(Group parentGroup) {
		String className = parentGroup.getClass().getName();
		if (!mapObjects.containsKey(className)) {
			// 所属元のクラスで読み込んでいない場合(FXMLアプリケーション)、最後にinitで指定したクラス
			className = lastClassName;
		}
		return create(parentGroup, className);
	}
	/**
	 * 内部で保持しているオブジェクト一覧のデータをMeshViewNodeのGroupに設定.
	 * @param parentGroup	所属元のコンテナ(Group必須)
	 * <pre>
	 * <strong>直接呼び出さないこと</strong><br />
	 * startAnimationで呼び出すこと
	 * 呼び出さずとも問題ないが、３Dを読み込ませたタイミングでのアニメーションを実装したい場合とかで
	 * コントロールサイズや座標が必要な場合にこれを呼べばよい
	 * また、３D画像として表示しているノードを中身ごと変更したい場合にも便利
	 * </pre>
	 */
	public static HashMap<String, Group> create(Group parentGroup, String className) {
		outputDebugInfo(1, "START ObjReader.create. " +parentGroup);
		// オブジェクトリスト取出し
		ArrayList<Object[]> listObjects = mapObjects.get(className);
		float[] fltPoints = mapPoints.get(className);		// 点データ配列
		float[] fltTexs = mapTexs.get(className);		// テクスチャデータ配列
		float[] fltNormals = mapNormals.get(className);

		// With no vt lines in the file, the dummy coordinate is supplied instead, so the texcoord
		// index 0 written for every vertex still resolves.
		boolean isTexs = true;
		if (fltTexs == null || fltTexs.length == 0) {
			isTexs = false;
		}
		int countLength = listObjects.size();		// OBJデータ内のオブジェクトの分割数
		outputDebugInfo(2, "スプライトデータ取得ＯＫ？ "+ ( countLength > 0 ? "ＯＫ！" : "ＮＧ！"));
		// Keyed by object name, so when two objects share a name only the later Group is returned,
		// although both are added to parentGroup.
		HashMap<String, Group> childNodes = new HashMap<String, Group>(countLength);
		for (int indexObject=0; indexObject<countLength; indexObject++) {
			Object[] tempObjects = listObjects.get(indexObject);
			String strObjName = (String) tempObjects[0];	// オブジェクト名

			Group objectNode = new Group();
			parentGroup.getChildren().add(objectNode);
			childNodes.put(strObjName, objectNode);

			ArrayList<Object[]> materialList =  (ArrayList<Object[]>)tempObjects[1];
			int countLengthMaterial = materialList.size();		// OBJデータ内の構成が区別される数
			outputDebugInfo(2, "マテリアル一覧取得ＯＫ？ "+ ( countLengthMaterial > 0 ? "ＯＫ！" : "ＮＧ！"));
			for (int indexMaterial=0; indexMaterial<countLengthMaterial; indexMaterial++) {
				Object[] array = materialList.get(indexMaterial);
				int[] intFaces = (int[]) array[0];			// マテリアルを適用する面構成
				PhongMaterial material = (PhongMaterial) array[1];

				// 3次元の見た目のデータ
				MeshView mesh = new MeshView();
				TriangleMesh triangleMesh = new TriangleMesh();
				// Every mesh receives the file's full point, texcoord and normal arrays, not only
				// those its faces use, so the face indices can stay file-wide.
				if (fltNormals != null && fltNormals.length > 0) {
					triangleMesh.setVertexFormat(VertexFormat.POINT_NORMAL_TEXCOORD);
					triangleMesh.getNormals().addAll(fltNormals);
				}
				else {
					// この場合、陰が出ない。
					triangleMesh.setVertexFormat(VertexFormat.POINT_TEXCOORD);
					// 面が裏向きのものは描画されないので、代わりに両面表示にする
					mesh.setCullFace(CullFace.NONE);

				}
				triangleMesh.getPoints().addAll(fltPoints);
				if (isTexs) {
					triangleMesh.getTexCoords().addAll(fltTexs);
				}
				else {
					triangleMesh.getTexCoords().addAll(TEXCOORDS_DUMMY);
				}
				// Faces must match the stride of the format chosen above: 9 ints per triangle with
				// normals, 6 without.
				triangleMesh.getFaces().addAll(intFaces);
				mesh.setMesh(triangleMesh);

				// マテリアル登録
				if (material != null) {
					mesh.setMaterial(material);
					outputDebugInfo(2, "マテリアル登録 "+ material);
				}
				objectNode.getChildren().add(mesh);
			}


		}
		outputDebugInfo(1, "END ObjReader.create. " +parentGroup);

		return childNodes;
	}

	// 以下型変換
	private static float[] getFloats(ArrayList<Float> listDatas) {
		// Unboxes into a primitive array, the form the static maps hold and TriangleMesh accepts.
		int count = listDatas.size();
		float[] floatDatas = new float[count];
		for(int idx=0; idx<count; idx++) {
			floatDatas[idx] = listDatas.get(idx);
		}
		return floatDatas;
	}
	private static int[] getInts(ArrayList<Integer> listDatas) {
		int size = listDatas.size();
		int[] datas = new int[size];
		for (int i=0; i<size; i++) {
			datas[i] = listDatas.get(i);
		}
		return datas;
	}


	// デバッグ用機能
	private static int lvlDebug = 0;
	private static void outputDebugInfo(int i, String msg) {
		// With lvlDebug at 0 nothing prints; 1 shows init and create start and end, 2 adds
		// material steps, 3 adds every parsed face vertex.
		if (i <= lvlDebug ) {
			System.out.println(msg);
		}
	}
}
