/*
 * Returns a newly created, empty list of genomic elements, whatever list is passed in.
 */
package PelleZa;

import genomeObjects.GenomicElement;

import java.util.LinkedList;

public class CollectionRule {

	public static LinkedList<GenomicElement> RangeAround(LinkedList<GenomicElement> L)
	{
		LinkedList<GenomicElement> Hits = new LinkedList<GenomicElement>();
		
		return Hits;
	}
}
