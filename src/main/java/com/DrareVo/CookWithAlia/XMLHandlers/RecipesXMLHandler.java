/*
 * Turns a recipes XML feed into a list of HashMaps, one per item element, read through getRecepies
 * after parsing. Text-only children of an item are stored as strings under their element name,
 * while ingredient and step texts are gathered into lists stored under "ingredients" and "steps".
 * An item with title Soup and one ingredient Salt becomes {title=Soup, ingredients=[Salt]}.
 */
package com.DrareVo.CookWithAlia.XMLHandlers;

import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RecipesXMLHandler extends DefaultHandler {

    private ArrayList<HashMap>  _recipesArray;
    private HashMap             currentRecipe;
    private ArrayList<String>   currentIngredients;
    private ArrayList<String>   currentSteps;
    private String              currentValue;
    
    boolean validElement = false;

    public ArrayList<HashMap> getRecepies()
    {
        return this._recipesArray;
    }

    @Override
    public void startDocument() throws SAXException
    {
        // Recreated on every parse, so a reused handler holds only the latest document.
        this._recipesArray = new ArrayList<HashMap>();
    }

    @Override
    public void endDocument() throws SAXException
    {
        //Nothing to do
    }

    /** Gets be called on opening tags like:
     * <tag>
     * Can provide attribute(s), when xml was like:
     * <tag attribute="attributeValue">*/
    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException
    {
        // Only leaf elements collect text; item, items, ingredients and steps leave validElement
        // false so whitespace between their children is skipped.
        currentValue = "";
        if (localName.equalsIgnoreCase("item")) {
            currentRecipe = new HashMap();
            validElement = false;
        }
        else if (!localName.equalsIgnoreCase("items")) {
            if (localName.equalsIgnoreCase("ingredients")) {
                currentIngredients = new ArrayList<String>();
                validElement = false;
            }
            else if (localName.equalsIgnoreCase("steps")) {
                currentSteps = new ArrayList<String>();
                validElement = false;
            }
            else validElement = true;
        }
    }


    /** Gets be called on closing tags like:
     * </tag> */
    @Override
    public void endElement(String uri, String localName, String qName)
    throws SAXException {

        // Matching uses localName, which SAX fills in only when the parser is namespace-aware.
        if (localName.equalsIgnoreCase("item")) {
            //item
            _recipesArray.add(currentRecipe);
        }
        else if (!localName.equalsIgnoreCase("items")){
            // Any other name falls through to a plain put, so a repeated leaf keeps only its last
            // text, and an item without ingredients or steps gets no key for them.
            if (localName.equalsIgnoreCase("ingredients")) {
                //ingredients
                currentRecipe.put("ingredients", currentIngredients);
            }
            else if (localName.equalsIgnoreCase("steps"))
            {
                //steps
                currentRecipe.put("steps", currentSteps);
            }
            else if (localName.equalsIgnoreCase("ingredient"))
            {
                //ingredient
                currentIngredients.add(currentValue);
            }
            else if (localName.equalsIgnoreCase("step"))
            {
                //step
                currentSteps.add(currentValue);
            }
            else currentRecipe.put(localName, currentValue);
        }
        validElement = false;
    }


    /** Called on the following structure:
     * <tag>characters</tag> */
    @Override
    public void characters(char[] ch, int start, int length)
    throws SAXException
    {
        // Chunks are appended because one element's text can arrive over several calls;
        // currentValue was emptied when the element opened.
        if (validElement) currentValue += new String(ch, start,length);
    }
}
