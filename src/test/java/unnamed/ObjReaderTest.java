/*
 * Loads small OBJ and MTL files from the test classpath with ObjReader and checks the JavaFX
 * meshes it builds. init registers a file under a class or a string, and create with the same key
 * adds the objects to the given Group. create returns them by OBJ object name, with one MeshView
 * for each material section. ObjReader needs an ARApplication set once before any test.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.HashMap;
import java.util.Set;

import javafx.scene.Group;
import javafx.scene.paint.Color;
import javafx.scene.paint.PhongMaterial;
import javafx.scene.shape.CullFace;
import javafx.scene.shape.MeshView;
import javafx.scene.shape.TriangleMesh;
import javafx.scene.shape.VertexFormat;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * OBJ(ObjReader)とMTL(MaterialReader)の読み込みのテスト
 */
class ObjReaderTest extends ARTestBase {

	@BeforeAll
	static void setApplication() {
		// An ARApplication that has never been started is enough for the reader.
		ObjReader.setApplication(new ARApplication());
	}

	static MeshView mesh(Group object, int index) {
		return (MeshView) object.getChildren().get(index);
	}

	static int[] faces(MeshView mesh) {
		// Returns the flat face array. With POINT_TEXCOORD each vertex is a point index followed
		// by a texcoord index, so one triangle takes six ints.
		return ((TriangleMesh) mesh.getMesh()).getFaces().toArray(null);
	}

	@Test
	void objectsAndMaterialsSplitTheMeshes() throws Exception {
		//Javadocの例のとおり: initはクラスで、createはただのGroupで
		ObjReader.init(ObjReaderTest.class, "3d/objects.obj");
		Group group = new Group();
		HashMap<String, Group> objects = ObjReader.create(group);
		assertEquals(Set.of("A", "B"), objects.keySet());
		assertEquals(2, group.getChildren().size());

		//A: usemtlごとに1つのMeshView。5角形は先頭の頂点を共有する3つの三角形
		Group a = objects.get("A");
		assertEquals(2, a.getChildren().size());
		// The pentagon over points 0 to 4 becomes the triangles 0-1-2, 0-2-3 and 0-3-4, each
		// vertex with texcoord 0.
		assertArrayEquals(new int[] { 0, 0, 1, 0, 2, 0, 0, 0, 2, 0, 3, 0, 0, 0, 3, 0, 4, 0 }, faces(mesh(a, 0)));
		assertArrayEquals(new int[] { 0, 0, 1, 1, 2, 2 }, faces(mesh(a, 1)));
		TriangleMesh triangleMesh = (TriangleMesh) mesh(a, 0).getMesh();
		assertEquals(VertexFormat.POINT_TEXCOORD, triangleMesh.getVertexFormat());
		assertEquals(CullFace.NONE, mesh(a, 0).getCullFace());
		// The points are x, y, z triples for five vertices, and object B's face uses some of them
		// too.
		assertArrayEquals(new float[] { 0, 0, 0, 1, 0, 0, 1, -1, 0, 0, -1, 0, 0, -2, -1 }, triangleMesh.getPoints().toArray(null), 1e-6f);
		assertArrayEquals(new float[] { 0, -0.25f, 1, -0.5f, 1, -1 }, triangleMesh.getTexCoords().toArray(null), 1e-6f);

		//MTL: Kd, Ks, Ns, map_Kd, map_Ke
		PhongMaterial red = (PhongMaterial) mesh(a, 0).getMaterial();
		assertEquals(Color.color(1, 0, 0), red.getDiffuseColor());
		assertEquals(Color.color(0, 1, 0), red.getSpecularColor());
		assertEquals(20, red.getSpecularPower());
		//テクスチャーはMTLと同じくクラスパスから
		assertFalse(red.getDiffuseMap().isError());
		assertFalse(red.getSelfIlluminationMap().isError());
		PhongMaterial blue = (PhongMaterial) mesh(a, 1).getMaterial();
		assertEquals(Color.color(0, 0, 1), blue.getDiffuseColor());
		assertNull(blue.getDiffuseMap());

		//B: oでマテリアルは解除される
		Group b = objects.get("B");
		assertEquals(1, b.getChildren().size());
		// B's triangle uses point indices 2, 3 and 4, so indices follow the file-wide vertex list
		// and do not restart for each object.
		assertArrayEquals(new int[] { 2, 0, 3, 0, 4, 0 }, faces(mesh(b, 0)));
		assertNull(mesh(b, 0).getMaterial());
	}

	@Test
	void normalFormsGivePointNormalTexcoordFaces() throws Exception {
		ObjReader.init("normals", "3d/normals.obj");
		Group group = new Group();
		MeshView mesh = mesh(ObjReader.create(group, "normals").get(ObjReader.OBJECT_NAME_DEFAULT), 0);
		TriangleMesh triangleMesh = (TriangleMesh) mesh.getMesh();
		assertEquals(VertexFormat.POINT_NORMAL_TEXCOORD, triangleMesh.getVertexFormat());
		// There are two normals, (0,0,-1) and (0,-1,0). Each vertex takes three ints: point,
		// normal, texcoord. So the first triple 0, 1, 0 means point 0, normal 1 and texcoord 0.
		assertArrayEquals(new float[] { 0, 0, -1, 0, -1, 0 }, triangleMesh.getNormals().toArray(null), 1e-6f);
		//v//vn と v/vt/vn: 点, 法線, テクスチャー。法線のない面(v)は法線0
		assertArrayEquals(new int[] { 0, 1, 0, 1, 1, 0, 2, 1, 0, 0, 0, 1, 1, 0, 1, 2, 0, 1, 0, 0, 0, 1, 0, 0, 2, 0, 0 }, faces(mesh));

		//最初の面に法線がなければ、法線は使わない
		ObjReader.init("mixed", "3d/mixed.obj");
		mesh = mesh(ObjReader.create(new Group(), "mixed").get(ObjReader.OBJECT_NAME_DEFAULT), 0);
		triangleMesh = (TriangleMesh) mesh.getMesh();
		assertEquals(VertexFormat.POINT_TEXCOORD, triangleMesh.getVertexFormat());
		// The first face of the mixed file has no normals, so the format stays POINT_TEXCOORD and
		// every face holds only point and texcoord pairs.
		assertArrayEquals(new int[] { 0, 0, 1, 0, 2, 0, 0, 0, 1, 0, 2, 0 }, faces(mesh));
	}

	@Test
	void missingFilesAreReported() {
		// A missing OBJ and a missing MTL each raise IllegalStateException.
		assertThrows(IllegalStateException.class, () -> ObjReader.init("none", "3d/none.obj"));
		assertThrows(IllegalStateException.class, () -> MaterialReader.getMaterials("3d/none.mtl"));
	}
}
