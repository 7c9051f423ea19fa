function R = rref3(A)
%RREF3 Reduced row echelon form of the numeric matrix A, by Gauss-Jordan
%   elimination with partial pivoting. Entries within
%   max(size(A)) * eps(norm(A, inf)) of zero count as zero.
  R = double(A);
  [m, n] = size(R);
  tol = max(m, n) * eps(norm(R, inf));
  r = 1;
  for c = 1:n
    if r > m
      break;
    end
    [p, k] = max(abs(R(r:m, c)));
    k = k + r - 1;
    if p <= tol
      R(r:m, c) = 0;
    else
      R([r k], :) = R([k r], :);
      R(r, :) = R(r, :) / R(r, c);
      others = [1:r-1, r+1:m];
      R(others, :) = R(others, :) - R(others, c) * R(r, :);
      r = r + 1;
    end
  end
  R(abs(R) <= tol) = 0;
end
