/*
 * Brand dictionary read by Gson, with one list of brands per initial letter A to Z. Any letter
 * missing from the JSON leaves its field null. getDeviceModles flattens all the lists into one
 * list in letter order and stamps each brand with the letter of the field it came from.
 */
package com.baidu.music.plugin.model;

import java.util.ArrayList;
import java.util.List;

// Field names match the JSON keys read by Gson.
public class DataDictionary extends BaseModel {
	/**
	 * Each field holds the brands filed under that initial; the code does not check that brand
	 * names actually start with it.
	 */
	public List<ModelSort> A;
	public List<ModelSort> B;
	public List<ModelSort> C;
	public List<ModelSort> D;
	public List<ModelSort> E;
	public List<ModelSort> F;
	public List<ModelSort> G;
	public List<ModelSort> H;
	public List<ModelSort> I;
	public List<ModelSort> J;
	public List<ModelSort> K;
	public List<ModelSort> L;
	public List<ModelSort> M;
	public List<ModelSort> N;
	public List<ModelSort> O;
	public List<ModelSort> P;
	public List<ModelSort> Q;
	public List<ModelSort> R;
	public List<ModelSort> S;
	public List<ModelSort> T;
	public List<ModelSort> U;
	public List<ModelSort> V;
	public List<ModelSort> W;
	public List<ModelSort> X;
	public List<ModelSort> Y;
	public List<ModelSort> Z;

	/**
	 * Works in place: setLetters changes the same ModelSort objects the fields hold, and addAll
	 * puts those same references into the result. Repeated calls therefore reassign the same
	 * letters. Entries come out as all of A, then B, through Z, with the order inside each list
	 * kept.
	 */
	public List<ModelSort> getDeviceModles() {

		List<ModelSort> Brands = new ArrayList<>();

		// Null letters are skipped and empty lists add nothing. Example: A=[x], B=null, C=[y,z]
		// gives [x tagged A, y tagged C, z tagged C].
		if (A != null) {

			for (ModelSort modelSort: A) {
				// The tag comes from the field the brand was found in, not from the brand's name.
				modelSort.setLetters("A");
			}
			Brands.addAll(A);
		}
		if (B != null) {
			for (ModelSort modelSort: B) {
				modelSort.setLetters("B");
			}
			Brands.addAll(B);
		}
		if (C != null) {
			for (ModelSort modelSort: C) {
				modelSort.setLetters("C");
			}
			Brands.addAll(C);
		}
		if (D != null) {
			for (ModelSort modelSort: D) {
				modelSort.setLetters("D");
			}
			Brands.addAll(D);
		}
		if (E != null) {
			for (ModelSort modelSort: E) {
				modelSort.setLetters("E");
			}
			Brands.addAll(E);
		}
		if (F != null) {
			for (ModelSort modelSort: F) {
				modelSort.setLetters("F");
			}
			Brands.addAll(F);
		}
		if (G != null) {
			for (ModelSort modelSort: G) {
				modelSort.setLetters("G");
			}
			Brands.addAll(G);
		}
		if (H != null) {
			for (ModelSort modelSort: H) {
				modelSort.setLetters("H");
			}
			Brands.addAll(H);
		}
		if (I != null) {
			for (ModelSort modelSort: I) {
				modelSort.setLetters("I");
			}
			Brands.addAll(I);
		}
		if (J != null) {
			for (ModelSort modelSort: J) {
				modelSort.setLetters("J");
			}
			Brands.addAll(J);
		}
		if (K != null) {
			for (ModelSort modelSort: K) {
				modelSort.setLetters("K");
			}
			Brands.addAll(K);
		}
		if (L != null) {
			for (ModelSort modelSort: L) {
				modelSort.setLetters("L");
			}
			Brands.addAll(L);
		}
		if (M != null) {
			for (ModelSort modelSort: M) {
				modelSort.setLetters("M");
			}
			Brands.addAll(M);
		}
		if (N != null) {
			for (ModelSort modelSort: N) {
				modelSort.setLetters("N");
			}
			Brands.addAll(N);
		}
		if (O != null) {
			for (ModelSort modelSort: O) {
				modelSort.setLetters("O");
			}
			Brands.addAll(O);
		}
		if (P != null) {
			for (ModelSort modelSort: P) {
				modelSort.setLetters("P");
			}
			Brands.addAll(P);
		}
		if (Q != null) {
			for (ModelSort modelSort: Q) {
				modelSort.setLetters("Q");
			}
			Brands.addAll(Q);
		}
		if (R != null) {
			for (ModelSort modelSort: R) {
				modelSort.setLetters("R");
			}
			Brands.addAll(R);
		}
		if (S != null) {
			for (ModelSort modelSort: S) {
				modelSort.setLetters("S");
			}
			Brands.addAll(S);
		}
		if (T != null) {
			for (ModelSort modelSort: T) {
				modelSort.setLetters("T");
			}
			Brands.addAll(T);
		}
		if (U != null) {
			for (ModelSort modelSort: U) {
				modelSort.setLetters("U");
			}
			Brands.addAll(U);
		}
		if (V != null) {
			for (ModelSort modelSort: V) {
				modelSort.setLetters("V");
			}
			Brands.addAll(V);
		}
		if (W != null) {
			for (ModelSort modelSort: W) {
				modelSort.setLetters("W");
			}
			Brands.addAll(W);
		}
		if (X != null) {
			for (ModelSort modelSort: X) {
				modelSort.setLetters("X");
			}
			Brands.addAll(X);
		}
		if (Y != null) {
			for (ModelSort modelSort: Y) {
				modelSort.setLetters("Y");
			}
			Brands.addAll(Y);
		}
		if (Z != null) {
			for (ModelSort modelSort: Z) {
				modelSort.setLetters("Z");
			}
			Brands.addAll(Z);
		}
		// Returns an empty list, never null, when every letter is missing.
		return Brands ;

	}
}
