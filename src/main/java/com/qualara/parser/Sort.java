package com.qualara.parser;

/**
 * <p>This class provides methods to sort arrays by index and to rank them.</p>
 */

abstract class Sort {
    /**
     * Calculates the indices in an array which would reorder it.
     * @return a sorting index representing the order the array should be read in.
     */
    final static int[] indexSort(Object[] a) {
	// a is never reordered, only the returned permutation. With two or more elements, each must be
	// non-null and either Comparable with the others or a Double NaN.
	int origin=0;
	int length=a.length;
	int[] index=new int[length];
	for (int i=0; i<index.length; i++) {
	    index[i]=i;
	}
	qSort(a,index,origin,length);
	return index;
    }
    
    private static final void qSort(Object[] a, int[] index, 
				    int origin, int length)  {

	// Nothing to sort for fewer than two elements:
	if (length < 2) return;

	// Check if already sorted too:
	int left = origin;
	int right = origin +length - 1;
	boolean sorted = true;
	for (int i=left; i<right;i++) {
	    if (compare(a[index[i]],a[index[i+1]])>0) {
		sorted=false;
		break;
	    }
	}
	if (sorted) return;

	// Pivot is either maximum or minimum of 
	// first 2 distinct elements of array, or null 
	// if all array entries are identical: 
	Object pivot = pivot(a,index,origin,length); 
	
	//All array entries compare equal, nothing to partition
	if (pivot == null) {
	    return;		
	} 

	//Partition around the pivot:
	left = origin; // Index from left
	// The pivot is the larger of two distinct values, so at least one element lies below it and
	// one (the pivot) does not. Both scans therefore stop inside the range, and both halves passed
	// to the recursion are non-empty.
	right = origin +length - 1; // Index from right
	/*Main pivot partitioning algorithm*/
	for(;;) { 
	    // Find two things to swap: 
	    while (compare(a[index[right]],pivot) >= 0 ) 
		right--;
	    while (compare(a[index[left]],pivot) < 0 ) 
		left++; 
	    //if (left<= right) positions are swapped and iterate again
	    if ( left > right ) break; 
	    swap(index,left,right); 
	}
	//Recursively sort each side of the pivot
	qSort(a,index,origin,left-origin);//sort each side of the pivot
	// Everything before left is below the pivot; from left on, nothing is.
	qSort(a,index,left,length-(left-origin));
    }

    // Returns largest/smallest of first two distinct
    // elements encountered in array, or null if 
    // all elements are the same 
    private static final Object pivot(Object[] a, int[] index, 
				      int origin, int length) {  

	/* iterate up until two distinct elements are 
	 * encountered, and return the larger of the two
	 */
	for ( int i = origin+1; i<origin + length; i++) { 
	    if ( compare(a[index[origin]],a[index[i]]) < 0) 
		return a[index[i]];
	    if ( compare(a[index[origin]],a[index[i]]) > 0) 
		return a[index[origin]]; 
	} 
	
	/* if there are only 0 or 1 distinct elements, return null*/
	return null;  
    }

    private static final int compare (Object x1, Object x2) {
	// Double.equals treats NaN as equal to NaN, so a Double NaN marks a missing value and sorts
	// before every other value.
	Double missing=new Double(Double.NaN);
	if (x1.equals(missing) && x2.equals(missing)) {
	    return 0;
	} else if (x1.equals(missing)) {
	    return -1;
	} else if (x2.equals(missing)) {
	    return 1;
	} else {
	    return ((Comparable) x1).compareTo(x2);
	}
    }
    
    private static final void swap(int[] index, int i, int j) {
	int temp=index[i];
	index[i]=index[j];
	index[j]=temp;
    }

    /**
     * Missing values get NaN; the others are ranked from 1, and tied values share the mean of
     * their positions. [10, 20, 20, 30] gives [1, 2.5, 2.5, 4]. a must not be empty, since
     * index[0] is read unconditionally.
     */
    final static double[] rank(Object[] a) {
	int n=a.length;
	double rank[]=new double[n];
	int index[]=indexSort(a);
	int k1=0;
	int k2=0;
	Object am;
	int lind, kind;
	double ak=1;
	int k,l,kms;

	// determine average ranks for ties and put them in the right place
	lind=index[0];
	am=a[lind];
	k2=k1=0;
	ak=1;
	// kms is the 1-based position of the current element among non-missing values. ak is the
	// group's first rank plus 0.5 per further tie, which equals the group's mean rank.
	kms=1;
	for (k=1;k<n;k++) {
	    kind=index[k];
	    boolean insert=true;
	    if (am!=null && !am.equals(new Double(Double.NaN))) {
		kms+=1;
		if (am.equals(a[kind])) {
		    k2=k;
		    ak+=0.5;
		    //if last element set insert=true
		    if (k<n-1) {
			insert=false;
		    }
		}

		if (insert) {
		    for (l=k1;l<=k2;l++) {
			lind=index[l];
			rank[lind]=ak;
		    }
		    //if last element set rank=k
		    if (k2!=n-1&&k==n-1) {
			// A last element that differs from its predecessor is never flushed by a later step,
			// so it gets its rank here.
			rank[kind]=kms;
		    }
		}
	    }
	    if (insert) {
		k1=k;
		k2=k;
		ak=kms;
		am=a[kind];
	    }
	}
	// A last value that stands alone or follows only missing values is not ranked in the loop.
	if (am!=null && !am.equals(new Double(Double.NaN)) && rank[index[n-1]]==0) {
	    rank[index[n-1]]=ak;
	}
		
	// Entries left without a rank become NaN
	for (k=0;k<rank.length;k++) {
	    // 0 can mark an unset entry because real ranks start at 1.
	    if (rank[k]==0) {
		rank[k]=Double.NaN;
	    }
	}

	return rank;	
    }
}
// End of Sort.java
