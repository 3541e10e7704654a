package com.android.fryup.highoctane.utilities;

import java.util.HashMap;
import java.util.Map;

/**
 * Places named rectangles on a sheet without overlap, keeping a gap of blank pixels between neighbours.
 * The free space is a binary tree: each placement splits a free rectangle into the used part,
 * the part to its right and the part below it.
 * 
 * @param <T> Type of the names the rectangles are kept under.
 */
public class RectanglePacker<T> {
 
 /**
  * A placed rectangle: its position and size on the sheet, edges included.
  */
 public static class Rectangle {
  public int x;
  public int y;
  public int width;
  public int height;
  /** Blank pixels around the image on each side, part of width and height. */
  public int edge;
 }
 
 /**
  * A free or used rectangle of the sheet.
  */
 private static class Node {
  final int x, y, width, height;
  Node right, below;
  boolean used;
  
  Node(int x, int y, int width, int height){
   this.x = x;
   this.y = y;
   this.width = width;
   this.height = height;
  }
 }
 
 private final int gap;
 private final Node root;
 private final Map<T, Rectangle> rectangles = new HashMap<T, Rectangle>();
 
 /**
  * @param width Width of the sheet in pixels.
  * @param height Height of the sheet in pixels.
  * @param gap Blank pixels kept between neighbouring rectangles.
  */
 public RectanglePacker(int width, int height, int gap){
  this.gap = gap;
  root = new Node(0, 0, width, height);
 }
 
 /**
  * Places a rectangle of (width + 2 * edge) by (height + 2 * edge) where it fits and keeps it under id.
  * 
  * @param width Width of the image.
  * @param height Height of the image.
  * @param id Name to find the rectangle by.
  * @param edge Blank pixels to add on each side of the image.
  * @return The placed rectangle, or null if there is no room left for it.
  */
 public Rectangle insert(int width, int height, T id, int edge){
  int w = width + 2 * edge;
  int h = height + 2 * edge;
  Node node = findFree(root, w + gap, h + gap);
  if (node == null)
   return null;
  split(node, w + gap, h + gap);
  
  Rectangle rect = new Rectangle();
  rect.x = node.x;
  rect.y = node.y;
  rect.width = w;
  rect.height = h;
  rect.edge = edge;
  rectangles.put(id, rect);
  return rect;
 }
 
 /**
  * @param id Name the rectangle was inserted under.
  * @return The placed rectangle, or null if none was inserted under id.
  */
 public Rectangle findRectangle(T id){
  return rectangles.get(id);
 }
 
 /**
  * First free leaf that a rectangle of w by h fits in. The part below is searched before the part to the right,
  * so the space under the big images fills up before new columns are started (the plain right first order
  * does not fit all of ManagerTexture's icons).
  */
 private static Node findFree(Node node, int w, int h){
  if (node.used) {
   Node found = findFree(node.below, w, h);
   return found != null ? found : findFree(node.right, w, h);
  }
  return (w <= node.width && h <= node.height) ? node : null;
 }
 
 /**
  * Uses the top left w by h of a free leaf. The rest becomes the part to its right and the part below,
  * split along the side that leaves the larger piece whole.
  */
 private static void split(Node node, int w, int h){
  node.used = true;
  int leftOverWidth = node.width - w;
  int leftOverHeight = node.height - h;
  if (leftOverWidth > leftOverHeight) {
   // right part keeps the full height
   node.right = new Node(node.x + w, node.y, leftOverWidth, node.height);
   node.below = new Node(node.x, node.y + h, w, leftOverHeight);
  } else {
   // part below keeps the full width
   node.right = new Node(node.x + w, node.y, leftOverWidth, h);
   node.below = new Node(node.x, node.y + h, node.width, leftOverHeight);
  }
 }
 
}
