/*
 * GeneGangs returns a newly created, empty insertion-ordered map from string keys to lists of
 * genomic elements.
 */
package PelleZa;

import genomeObjects.GenomicElement;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class FilterRule {

	public static LinkedHashMap<String,LinkedList<GenomicElement>> 
	GeneGangs(LinkedHashMap<String,LinkedList<GenomicElement>> Map,double Fraction)
	{
		LinkedHashMap<String,LinkedList<GenomicElement>> Output = new LinkedHashMap<String,LinkedList<GenomicElement>>();
		
		return Output;
	}
}
